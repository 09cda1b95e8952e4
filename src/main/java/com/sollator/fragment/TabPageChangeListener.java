package com.sollator.fragment;

import android.support.v4.view.cs;

/**
 * Forwards the position it receives to ChildAdminFragment.setCurrentTab.
 */
final class TabPageChangeListener extends cs {
    private ChildAdminFragment host;

    TabPageChangeListener(final ChildAdminFragment host) {
        this.host = host;
    }

    @Override
    public final void b(final int position) {
        host.setCurrentTab(position);
    }
}
