package com.sollator.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.view.View;

import com.sollator.account.SyncScheduler;
import com.sollator.geocode.EventTracker;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

/**
 * Confirm button of the unblock dialog: tracks the action, queues SyncScheduler.queueApplicationUnblock
 * for the application, then leaves the screen the same way a save does.
 */
final class UnlockConfirmListener extends DefaultDismissListener {

    private UnlockClickListener clickListener;

    UnlockConfirmListener(final UnlockClickListener clickListener, final WarningDialog dialog) {
        super(dialog);
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(final View view) {
        super.onClick(view);

        EventTracker.trackUserAction("Unblock App");
        SyncScheduler.queueApplicationUnblock(clickListener.fragment.context, clickListener.fragment.applicationId);
        // From setup the host activity decides what follows. Otherwise it pops the back stack when
        // it has an entry, or navigates up to the parent activity.
        if (clickListener.fragment.displayedFromSetup) {
            clickListener.fragment.editBlockRangeListener.onEditFinished();
        } else {
            final FragmentManager fragmentManager = clickListener.fragment.getActivity().getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                NavUtils.navigateUpFromSameTask(clickListener.fragment.getActivity());
            }
        }
    }

}
