/*
 * Switches the device-use page to the sub-tab this listener was built for and logs that tab's
 * event, but only when another tab is showing.
 */
package com.sollator.fragment;

import android.view.View;

import com.sollator.geocode.EventTracker;

/**
 * Switches the device-use page to one of its sub-tabs.
 */
final class PhoneUsageTabClickListener implements View.OnClickListener {
    private ChildPhoneUsageFragment fragment;
    /**
     * Sub-tab this listener selects; also chooses the event that gets logged.
     */
    private int index;

    PhoneUsageTabClickListener(ChildPhoneUsageFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (index != fragment.getTabIndex()) {
            fragment.showTab(index);
            EventTracker.trackEvent(ChildPhoneUsageFragment.getTabEvent(index));
        }
    }
}
