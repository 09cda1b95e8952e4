/*
 * Opens the unlink confirmation dialog and stores it on the fragment so onDestroy can dismiss it.
 * The yes button hands off to UnlinkConfirmListener, while no has only its label set here.
 */
package com.sollator.fragment;

import android.view.View;

import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

import java.util.Objects;

final class UnlinkClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    UnlinkClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.confirmDialog = new WarningDialog(this.fragment, R.string.unlink, R.string.unlink_dialog_confirmation_description);
        this.fragment.confirmDialog.setPositiveButton(R.string.yes, new UnlinkConfirmListener(this, Objects.requireNonNull(this.fragment.confirmDialog)));
        this.fragment.confirmDialog.setNegativeText(R.string.no);
        this.fragment.confirmDialog.show();
    }
}
