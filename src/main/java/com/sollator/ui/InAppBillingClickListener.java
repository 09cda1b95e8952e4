/*
 * Closes the in-app billing dialog when its OK button is tapped; nothing else happens.
 */
package com.sollator.ui;

import android.view.View;

final class InAppBillingClickListener implements View.OnClickListener {

    private InAppBillingDialog dialog;

    InAppBillingClickListener(InAppBillingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
