/*
 * Opens a RemoteWipeDialog for the ChildSettingsFragment and keeps it in the fragment's
 * remoteWipeDialog field. This happens only when the stored order limits have remote wipe enabled;
 * otherwise the tap shows no dialog.
 */
package com.sollator.fragment;

import android.view.View;

import com.sollator.geocode.PreferenceStore;
import com.sollator.ui.RemoteWipeDialog;

final class ProfileDialogClickListener implements View.OnClickListener {
    private ChildSettingsFragment fragment;

    ProfileDialogClickListener(ChildSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (PreferenceStore.getOrderLimits(fragment.context).isRemoteWipeEnabled()) {
            fragment.remoteWipeDialog = new RemoteWipeDialog(fragment);
            fragment.remoteWipeDialog.show();
        } else {
            PreferenceStore.getOrderLimits(fragment.context);
        }
    }
}
