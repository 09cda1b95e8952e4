/*
 * Submit button handler for the locker screen. When the password field is shown, it hides the soft
 * keyboard and then submits the password. When the field is hidden, only a device administrator
 * locker closes, and the click does nothing for any other locker type.
 */
package com.sollator.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class LockerSubmitClickListener implements View.OnClickListener {
    private LockerActivity activity;

    LockerSubmitClickListener(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.passwordField.getVisibility() == View.VISIBLE) {
            // Hide the keyboard before submitting
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.passwordField.getWindowToken(), 0);

            LockerActivity.submitPassword(activity);
        } else if (activity.lockType == LockerType.DEVICE_ADMINISTRATOR) {
            activity.finish();
        }
    }
}
