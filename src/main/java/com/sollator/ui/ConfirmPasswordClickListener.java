/*
 * Handles the confirm button of the password confirmation dialog by reading the dialog's
 * package-visible fields directly. A non-empty password goes to the dialog's listener and then
 * closes the dialog; an empty one shows an error toast instead.
 */
package com.sollator.ui;

import android.view.View;
import android.widget.Toast;

import com.zain.tammini.R;

final class ConfirmPasswordClickListener implements View.OnClickListener {

    private ConfirmPasswordDialog dialog;

    ConfirmPasswordClickListener(ConfirmPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.listener != null) {
            if (dialog.passwordField != null) {
                String password = dialog.passwordField.getText().toString();
                // The dialog stays open on empty input so the user can type a password and tap
                // again.
                if (!password.isEmpty()) {
                    dialog.listener.onPasswordConfirmed(password);
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(dialog.activity, dialog.getContext().getResources().getString(R.string.error_password_required), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
