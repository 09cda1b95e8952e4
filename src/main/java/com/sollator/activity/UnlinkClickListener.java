/*
 * Click handler that asks for confirmation before unlinking. It builds a yes/no warning dialog,
 * stores it in the child activity's statusDialog, connects yes to UnlinkConfirmListener and shows
 * the dialog.
 */
package com.sollator.activity;

import android.view.View;

import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

final class UnlinkClickListener implements View.OnClickListener {
    /**
     * Package-visible so UnlinkConfirmListener can reach the activity through this listener.
     */
    final ChildActivity activity;

    UnlinkClickListener(ChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.statusDialog = new WarningDialog(activity, R.string.unlink, R.string.unlink_dialog_confirmation_description);
        activity.statusDialog.setPositiveButton(R.string.yes, new UnlinkConfirmListener(this, activity.statusDialog));
        activity.statusDialog.setNegativeText(R.string.no);
        activity.statusDialog.show();
    }
}
