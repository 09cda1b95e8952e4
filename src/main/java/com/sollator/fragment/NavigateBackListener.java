package com.sollator.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.ba;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

/**
 * Dialog button listener that leaves the screen after the inherited click handling: pops via
 * fragmentManager.c() when e() is above zero, otherwise passes the activity to ba.a.
 */
final class NavigateBackListener extends DefaultDismissListener {

    private CreateWayPointFragment fragment;

    NavigateBackListener(final CreateWayPointFragment fragment, final WarningDialog dialog) {
        super(dialog);
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        super.onClick(view);

        // getActivity() is used unchecked, so this must only run while the fragment is attached.
        final FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
        if (fragmentManager.e() > 0) {
            fragmentManager.c();
        } else {
            ba.a(fragment.getActivity());
        }
    }

}
