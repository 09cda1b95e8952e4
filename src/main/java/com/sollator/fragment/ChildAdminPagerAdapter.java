/*
 * Supplies the pages of ChildAdminFragment's pager, reading that fragment's device id and layout
 * flags each time a page is made. Each page is a new fragment given the device id under
 * EXTRA_DEVICE_ID. getCount and getItem share one order. With device use and apps shown, the pages
 * are location, phone usage, app list and settings (4). Otherwise they are location and settings
 * (2).
 */
package com.sollator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sollator.ui.FragmentPageCache;

final class ChildAdminPagerAdapter extends FragmentPageCache {
    private ChildAdminFragment fragment;

    public ChildAdminPagerAdapter(final ChildAdminFragment fragment, final FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public final Fragment getItem(final int index) {
        // Any index above 2 falls through to the last branch and gives the settings page.
        BaseFragment item = null;

        if (index == 0) {
            final ChildLocationFragment locationFragment = new ChildLocationFragment();
            item = locationFragment;

            final Bundle arguments = new Bundle();
            arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, fragment.deviceId);
            locationFragment.setArguments(arguments);
        } else if (index == 1) {
            if (fragment.showDeviceUse && fragment.showApps) {
                final ChildPhoneUsageFragment phoneUsageFragment = new ChildPhoneUsageFragment();
                item = phoneUsageFragment;
                final Bundle arguments = new Bundle();
                arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, fragment.deviceId);
                phoneUsageFragment.setArguments(arguments);
            } else {
                final ChildSettingsFragment settingsFragment = new ChildSettingsFragment();
                item = settingsFragment;
                final Bundle arguments = new Bundle();
                arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, fragment.deviceId);
                settingsFragment.setArguments(arguments);
            }
        } else if (index == 2) {
            final ChildAppListFragment appListFragment = new ChildAppListFragment();
            item = appListFragment;

            final Bundle arguments = new Bundle();
            arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, fragment.deviceId);
            appListFragment.setArguments(arguments);
        } else {
            final ChildSettingsFragment settingsFragment = new ChildSettingsFragment();
            item = settingsFragment;

            final Bundle arguments = new Bundle();
            arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, fragment.deviceId);
            settingsFragment.setArguments(arguments);
        }

        return item;
    }

    /**
     * Must agree with the icons ChildAdminFragment sets on tabs 0 to 3 or 0 to 1.
     */
    @Override
    public final int getCount() {
        if (fragment.showDeviceUse && fragment.showApps) {
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        // No titles; the tabs show only the icons that ChildAdminFragment sets.
        return null;
    }

    @Override
    public final int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager detach and attach every page on notifyDataSetChanged, which
        // recreates their views instead of keeping the existing ones.
        return POSITION_NONE;
    }
}
