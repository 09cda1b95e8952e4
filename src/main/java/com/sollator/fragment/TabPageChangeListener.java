/*
 * Reports each pager page change, including swipes, to ChildAdminFragment.setCurrentTab.
 */
package com.sollator.fragment;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private ChildAdminFragment host;

    TabPageChangeListener(final ChildAdminFragment host) {
        this.host = host;
    }

    @Override
    public final void onPageSelected(final int position) {
        host.setCurrentTab(position);
    }
}
