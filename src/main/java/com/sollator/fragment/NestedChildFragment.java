package com.sollator.fragment;

import android.support.v4.app.FragmentManager;

/**
 * Base of the screens that host fragments of their own, such as a map or a pager. Those go into
 * the child fragment manager, so they live and die with this fragment.
 */
public abstract class NestedChildFragment extends BaseFragment {

    protected FragmentManager getChildManager() {
        return getChildFragmentManager();
    }
}
