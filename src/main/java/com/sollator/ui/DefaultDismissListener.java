package com.sollator.ui;

import android.view.View;

/**
 * Button handler of a WarningDialog that dismisses it. Subclasses call super.onClick first and
 * then do their own work.
 */
public class DefaultDismissListener implements View.OnClickListener {

    private WarningDialog dialog;

    public DefaultDismissListener(WarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
