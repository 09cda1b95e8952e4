package com.sollator.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

/**
 * Dialog button listener that leaves the screen after the inherited click handling: pops the back
 * stack when it has an entry, otherwise navigates up to the parent activity.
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
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            NavUtils.navigateUpFromSameTask(fragment.getActivity());
        }
    }

}
