/*
 * Closes the password confirmation dialog when its cancel button is tapped, without notifying the
 * dialog's listener.
 */
package com.sollator.ui;

import android.view.View;

final class CancelPasswordClickListener implements View.OnClickListener {

    private ConfirmPasswordDialog dialog;

    CancelPasswordClickListener(ConfirmPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
