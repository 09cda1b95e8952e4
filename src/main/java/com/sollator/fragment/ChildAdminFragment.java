/*
 * Hosts the admin tabs for one child device: it reads the device id from its arguments, looks up
 * the device's platform and builds a pager of two or four pages tied to the activity's TabLayout.
 * Tab changes arrive two ways: through TabPageChangeListener when pages change and through
 * TabSelectedHandler on tab taps. Both paths end in setCurrentTab, which stores the index that
 * onResume restores. The tab handler is registered in onResume and removed in onPause.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.booking.rtlviewpager.RtlViewPager;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;
import com.zain.tammini.R;

public final class ChildAdminFragment extends NestedChildFragment {
    public static String TAG = "ChildAdminFragmentTag";
    @Override
    protected final String getTagName() {
        return "ChildAdminFragment";
    }
    public static String EXTRA_DEVICE_ID = "extra_device_id";
    /**
     * Id of the child device, read from EXTRA_DEVICE_ID; it is 0 if no arguments were set.
     */
    long deviceId;
    private AppListListener appListListener;
    private TabLayout tabLayout;
    private int currentTab = 0;
    /**
     * Both flags are cleared together for iOS devices. ChildAdminPagerAdapter and the tab code
     * read them to choose between the four-tab and two-tab layouts.
     */
    boolean showDeviceUse = true, showApps = true;
    ViewPager pager;
    ChildAdminPagerAdapter pagerAdapter;

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            appListListener = (AppListListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AppListListener");
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        setRetainInstance(true);
        // Turns off BaseFragment's resume event for this fragment; onResume tracks the name of the
        // visible tab instead.
        disableScreenTracking(false);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            deviceId = arguments.getLong(EXTRA_DEVICE_ID);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_child_admin, container, false);

        // The platform is looked up on each view creation, so the tab set follows the device's
        // stored platform.
        String platform = SollatorDao.getDevice(getContext(), deviceId).getPlatform();

        // iOS devices only get the location and profile tabs
        if (platform.contains("iOS")) {
            showDeviceUse = false;
            showApps = false;
        }

        pagerAdapter = new ChildAdminPagerAdapter(this, getChildManager());
        pager = (RtlViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabPageChangeListener(this));

        // The TabLayout is looked up in the activity's view, not in this fragment's layout, so the
        // activity must already contain it.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.admin_toolbar_child_tab_tl);
        tabLayout.setupWithViewPager(pager);

        // Icons must follow the adapter's page order. With four tabs, 1 is device use and 3 is
        // profile; with two tabs, 1 is profile.
        if (showDeviceUse && showApps) {
            tabLayout.getTabAt(0).setIcon(R.drawable.top_tab_location);
            tabLayout.getTabAt(1).setIcon(R.drawable.top_tab_deviceuse);
            tabLayout.getTabAt(2).setIcon(R.drawable.top_tab_apps);
            tabLayout.getTabAt(3).setIcon(R.drawable.top_tab_profile);
        } else {
            tabLayout.getTabAt(0).setIcon(R.drawable.top_tab_location);
            tabLayout.getTabAt(1).setIcon(R.drawable.top_tab_profile);
        }

        PreferenceStore.resetLastSelectedIndex(getActivity(), 0);


        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // currentTab is kept because the instance is retained, so the pager returns to the last
        // tab after re-creation.
        pager.setCurrentItem(currentTab);

        // In the four-tab layout, index 1 is not tracked here; TabSelectedHandler tracks its
        // sub-screen when that tab is tapped.
        if (currentTab == 0) {
            EventTracker.trackEvent("ChildLocationFragment");
        } else if (currentTab == 1 && !showDeviceUse && !showApps) {
            EventTracker.trackEvent("ChildSettingsFragment");
        } else if (currentTab == 2) {
            EventTracker.trackEvent("ChildAppListFragment");
        } else if (currentTab == 3) {
            EventTracker.trackEvent("ChildSettingsFragment");
        }

        // Registered only while resumed; onPause clears it, so tab taps are not handled while the
        // fragment is paused.
        tabLayout.setOnTabSelectedListener(new TabSelectedHandler(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        tabLayout.setOnTabSelectedListener((TabLayout.OnTabSelectedListener) null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Index 2 is the app list only in the four-tab layout, which is the only layout with a third
     * page. The listener is notified before the index is stored.
     */
    public final void setCurrentTab(final int currentTab) {
        if (appListListener != null && currentTab == 2) {
            appListListener.onAppListSelected();
        }
        this.currentTab = currentTab;
    }
}
