package com.sollator.fragment;

import android.view.View;

import com.sollator.geocode.EventTracker;
import com.sollator.ui.ConfirmPasswordDialog;

/**
 * Asks for the parent's password before the child's phone is removed from the account.
 */
final class RemoveDeviceClickListener implements View.OnClickListener {
    private ChildSettingsFragment fragment;

    RemoveDeviceClickListener(ChildSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.trackUserAction("Remove Child Device");
        // Kept on the fragment so onDestroy can dismiss it.
        fragment.removeDialog = new ConfirmPasswordDialog(fragment);
        fragment.removeDialog.show();
    }
}
