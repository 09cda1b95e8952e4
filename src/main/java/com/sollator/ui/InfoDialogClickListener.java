/*
 * Closes the info dialog when its only button is tapped, with no other effect.
 */
package com.sollator.ui;

import android.view.View;

final class InfoDialogClickListener implements View.OnClickListener {

    private InfoDialog dialog;

    InfoDialogClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
