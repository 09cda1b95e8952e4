/*
 * Reacts to taps on ChildAdminFragment's tabs. It refreshes the location page if that page exists,
 * moves the pager to the tapped tab, records a tracking event for the screen shown and finally
 * stores the index through setCurrentTab. For the phone usage tab it also resets that page's saved
 * sub-tab and refreshes the nested sub-pages found by tag in its child fragment manager. It then
 * tracks the current sub-page.
 */
package com.sollator.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;

import com.sollator.geocode.EventTracker;
import com.sollator.model.AdminLimits;
import com.sollator.geocode.PreferenceStore;

final class TabSelectedHandler implements TabLayout.OnTabSelectedListener {
    private ChildAdminFragment host;

    TabSelectedHandler(final ChildAdminFragment host) {
        this.host = host;
    }

    @Override
    public final void onTabSelected(final TabLayout.Tab tab) {
        // Runs for every tab, not only the first; getFragment returns null while page 0 has not
        // been created.
        final ChildLocationFragment locationFragment =
                (ChildLocationFragment) host.pagerAdapter.getFragment(0);
        if (locationFragment != null) {
            locationFragment.showLastLocationView();
            locationFragment.updateLocationView();
        }

        int index = tab.getPosition();
        host.pager.setCurrentItem(index);

        if (index == 0) {
            EventTracker.trackEvent("ChildLocationFragment");
        } else if (index == 1) {
            // Index 1 is the phone usage page only in the four-tab layout; in the two-tab layout
            // it is settings.
            if (host.showDeviceUse && host.showApps) {
                ChildPhoneUsageFragment.savedTabIndex = 0;
                final ChildPhoneUsageFragment fragment =
                        (ChildPhoneUsageFragment) host.pagerAdapter.getFragment(1);
                if (fragment != null) {
                    FragmentManager manager = fragment.getChildFragmentManager();
                    // Each sub-page is looked up by tag and may be absent, so each one is checked
                    // for null before it is refreshed.
                    final ChildAppUseFragment appUseFragment = (ChildAppUseFragment) manager.findFragmentByTag(ChildAppUseFragment.FRAGMENT_TAG);
                    if (appUseFragment != null) {
                        appUseFragment.refreshHistory();

                    }
                    final ChildCallLogFragment callLogFragment = (ChildCallLogFragment) manager.findFragmentByTag(ChildCallLogFragment.tag);
                    if (callLogFragment != null) {
                        callLogFragment.refreshHistory();
                    }
                    final ChildWebActivityFragment webFragment = (ChildWebActivityFragment) manager.findFragmentByTag(ChildWebActivityFragment.FRAGMENT_TAG);
                    if (webFragment != null) {
                        webFragment.updateNavigation();
                    }
                }
                // The three limits decide whether a sub-page event is sent, and getTabIndex picks
                // its name. For example, limits 0, 0 and 5 with sub-tab 2 track
                // ChildWebActivityFragment.
                final AdminLimits limits = PreferenceStore.getOrderLimits(host.getContext());

                int history = limits.getHistoryLimit();
                int call = limits.getCallLimit();
                int web = limits.getWebLimit();

                // the sub-screen is only tracked when at least one limit is set
                if (history == 0 && call == 0 && web == 0) {
                    if (limits.isUnlimited()) {
                    }
                } else if (fragment != null) {
                    int tabIndex = fragment.getTabIndex();
                    if (tabIndex == 0) {
                        EventTracker.trackEvent("ChildAppUseFragment");
                    } else if (tabIndex == 1) {
                        EventTracker.trackEvent("ChildCallLogFragment");
                    } else if (tabIndex == 2) {
                        EventTracker.trackEvent("ChildWebActivityFragment");
                    }
                }

            } else {
                EventTracker.trackEvent("ChildSettingsFragment");
            }
        } else if (index == 2) {
            EventTracker.trackEvent("ChildAppListFragment");
        } else if (index == 3) {
            EventTracker.trackEvent("ChildSettingsFragment");
        }

        // Stored last, so ChildAdminFragment.onResume reopens this tab; index 2 also notifies the
        // app list listener.
        host.setCurrentTab(index);
    }

    @Override
    public final void onTabUnselected(final TabLayout.Tab tab) {}

    @Override
    public final void onTabReselected(final TabLayout.Tab tab) {}
}
