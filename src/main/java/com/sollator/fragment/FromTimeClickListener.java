/*
 * Opens a time picker starting at the current from time, 12- or 24-hour per the device setting;
 * the chosen time goes to fromTimeListener. The dialog is kept in fragment.timePickerDialog so
 * onDestroy can dismiss it.
 */
package com.sollator.fragment;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

import com.zain.tammini.R;

final class FromTimeClickListener implements View.OnClickListener {

    private EditBlockRangeFragment fragment;

    FromTimeClickListener(final EditBlockRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.timePickerDialog = new TimePickerDialog(fragment.context,
                R.style.AppThemeDialog, fragment.fromTimeListener, fragment.fromHour, fragment.fromMinute, DateFormat.is24HourFormat(fragment.context));
        fragment.timePickerDialog.show();
    }

}
