package com.sollator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.geocode.PreferenceStore;
import com.sollator.model.AdminLimits;
import com.zain.tammini.R;

/**
 * "Device use" page of ChildAdminFragment: app use, call log and web activity of the child's
 * phone, one sub-tab at a time. The three screens live in this page's child fragment manager,
 * where TabSelectedHandler finds them by tag. A sub-tab is offered only when the plan has a limit
 * for it (or is unlimited).
 */
public final class ChildPhoneUsageFragment extends BaseFragment {

    /**
     * Sub-tab a newly built page opens on (0 app use, 1 call log, 2 web). Static, so a page the
     * pager rebuilds comes back on the same sub-tab; picking the device-use tab resets it.
     */
    static int savedTabIndex = 0;

    private static final String[] TAB_EVENTS = {"ChildAppUseFragment", "ChildCallLogFragment", "ChildWebActivityFragment"};

    long deviceId;
    private int tabIndex = 0;
    private TextView[] tabViews;
    private boolean[] tabAllowed;

    @Override
    protected final String getTagName() {
        return "ChildPhoneUsageFragment";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TabSelectedHandler logs the sub-tab shown when this page is picked.
        disableScreenTracking(false);
        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getLong(ChildAdminFragment.EXTRA_DEVICE_ID);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_phone_usage, container, false);
        tabViews = new TextView[]{
                (TextView) view.findViewById(R.id.child_phone_usage_app_use_tv),
                (TextView) view.findViewById(R.id.child_phone_usage_call_log_tv),
                (TextView) view.findViewById(R.id.child_phone_usage_web_tv)};

        final AdminLimits limits = PreferenceStore.getOrderLimits(getContext());
        tabAllowed = new boolean[]{
                limits.getHistoryLimit() != 0 || limits.isUnlimited(),
                limits.getCallLimit() != 0 || limits.isUnlimited(),
                limits.getWebLimit() != 0 || limits.isUnlimited()};

        // The page opens on the remembered sub-tab when the plan offers it, else on the first one
        // it offers.
        tabIndex = -1;
        if (tabAllowed[savedTabIndex]) {
            tabIndex = savedTabIndex;
        }
        for (int i = 0; i < tabViews.length; i++) {
            if (tabAllowed[i]) {
                tabViews[i].setOnClickListener(new PhoneUsageTabClickListener(this, i));
                if (tabIndex == -1) {
                    tabIndex = i;
                }
            } else {
                tabViews[i].setVisibility(View.GONE);
            }
        }

        if (tabIndex == -1) {
            // Nothing in the plan: no sub-screen is created, only the notice is shown.
            tabIndex = 0;
            view.findViewById(R.id.child_phone_usage_tabs_ll).setVisibility(View.GONE);
            view.findViewById(R.id.child_phone_usage_none_tv).setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < tabViews.length; i++) {
                tabViews[i].setSelected(i == tabIndex);
            }
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentManager manager = getChildFragmentManager();
        // Restored sub-screens are already in the manager; only a new page creates them, each
        // with the device id under the key it reads.
        if (manager.findFragmentByTag(ChildAppUseFragment.FRAGMENT_TAG) != null
                || manager.findFragmentByTag(ChildCallLogFragment.tag) != null
                || manager.findFragmentByTag(ChildWebActivityFragment.FRAGMENT_TAG) != null) {
            showTab(tabIndex);
            return;
        }
        final FragmentTransaction transaction = manager.beginTransaction();
        if (tabAllowed[0]) {
            final ChildAppUseFragment appUseFragment = new ChildAppUseFragment();
            final Bundle arguments = new Bundle();
            arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, deviceId);
            appUseFragment.setArguments(arguments);
            addSubScreen(transaction, appUseFragment, ChildAppUseFragment.FRAGMENT_TAG, 0);
        }
        if (tabAllowed[1]) {
            final ChildCallLogFragment callLogFragment = new ChildCallLogFragment();
            final Bundle arguments = new Bundle();
            arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, deviceId);
            callLogFragment.setArguments(arguments);
            addSubScreen(transaction, callLogFragment, ChildCallLogFragment.tag, 1);
        }
        if (tabAllowed[2]) {
            final ChildWebActivityFragment webFragment = new ChildWebActivityFragment();
            final Bundle arguments = new Bundle();
            arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, deviceId);
            webFragment.setArguments(arguments);
            addSubScreen(transaction, webFragment, ChildWebActivityFragment.FRAGMENT_TAG, 2);
        }
        transaction.commit();
    }

    /**
     * Adds a sub-screen to the container, hidden unless it belongs to the current sub-tab.
     */
    private void addSubScreen(FragmentTransaction transaction, Fragment fragment, String tag, int index) {
        transaction.add(R.id.child_phone_usage_container_fl, fragment, tag);
        if (index != tabIndex) {
            transaction.hide(fragment);
        }
    }

    /**
     * Shows one sub-screen and hides the other two; the choice is remembered for rebuilt pages.
     */
    final void showTab(int index) {
        final FragmentManager manager = getChildFragmentManager();
        final String[] tags = {ChildAppUseFragment.FRAGMENT_TAG, ChildCallLogFragment.tag, ChildWebActivityFragment.FRAGMENT_TAG};
        final FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tags.length; i++) {
            final Fragment fragment = manager.findFragmentByTag(tags[i]);
            if (fragment != null) {
                if (i == index) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
            tabViews[i].setSelected(i == index);
        }
        transaction.commit();
        tabIndex = index;
        savedTabIndex = index;
    }

    /**
     * Event name of a sub-tab; the sub-screens do not log themselves.
     */
    static String getTabEvent(int index) {
        return TAB_EVENTS[index];
    }

    /**
     * The sub-tab shown: 0 app use, 1 call log, 2 web.
     */
    final int getTabIndex() {
        return tabIndex;
    }
}
