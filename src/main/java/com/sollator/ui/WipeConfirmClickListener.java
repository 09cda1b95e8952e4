/*
 * Handles the wipe button by reading the dialog's password field. A non-empty password goes to the
 * dialog's RemoteWipeListener and then closes the dialog; an empty one shows a long error toast
 * and leaves the dialog open.
 */
package com.sollator.ui;

import android.view.View;
import android.widget.Toast;

import com.zain.tammini.R;

final class WipeConfirmClickListener implements View.OnClickListener {

    private RemoteWipeDialog dialog;

    WipeConfirmClickListener(RemoteWipeDialog sollatorRemoteWipeDialog) {
        this.dialog = sollatorRemoteWipeDialog;
    }

    @Override
    public final void onClick(View view) {
        // If the listener or the password field is missing, the tap does nothing.
        if (dialog.listener != null) {
            if (dialog.passwordField != null) {
                String password = dialog.passwordField.getText().toString();
                if (!password.isEmpty()) {
                    dialog.listener.onWipeConfirmed(password);
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(dialog.activity, dialog.getContext().getResources().getString(R.string.error_password_required), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
