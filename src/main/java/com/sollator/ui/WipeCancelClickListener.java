/*
 * Closes the remote wipe dialog when cancel is tapped, without calling onWipeConfirmed.
 */
package com.sollator.ui;

import android.view.View;

final class WipeCancelClickListener implements View.OnClickListener {

    private RemoteWipeDialog dialog;

    WipeCancelClickListener(RemoteWipeDialog sollatorRemoteWipeDialog) {
        this.dialog = sollatorRemoteWipeDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
