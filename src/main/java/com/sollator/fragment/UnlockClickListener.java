/*
 * Shows a warning dialog asking to unblock the app; its positive button is wired to
 * UnlockConfirmListener and the negative one only gets a label.
 */
package com.sollator.fragment;

import android.view.View;

import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

final class UnlockClickListener implements View.OnClickListener {

    final EditBlockRangeFragment fragment;

    UnlockClickListener(final EditBlockRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Kept in fragment.dialog so onDestroy can dismiss it.
        fragment.dialog = new WarningDialog(fragment, R.string.unblock_app_dialog_title, R.string.unblock_app_dialog_description);
        fragment.dialog.setPositiveButton(R.string.unlock, new UnlockConfirmListener(this, fragment.dialog));
        fragment.dialog.setNegativeText(R.string.unblock_app_dialog_ko);
        fragment.dialog.show();
    }

}
