/*
 * Keyboard action handler for the locker password field: pressing Done submits the password
 * through LockerActivity.submitPassword.
 */
package com.sollator.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LockerEditorActionListener implements TextView.OnEditorActionListener {
    private LockerActivity activity;

    LockerEditorActionListener(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LockerActivity.submitPassword(activity);
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
