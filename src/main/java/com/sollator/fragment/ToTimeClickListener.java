/*
 * Opens a time picker seeded with the current end time and the device's 12/24-hour choice;
 * toTimeListener receives the result. The dialog sits in fragment.timePickerDialog so onDestroy
 * can dismiss it.
 */
package com.sollator.fragment;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

import com.zain.tammini.R;

final class ToTimeClickListener implements View.OnClickListener {

    private EditBlockRangeFragment fragment;

    ToTimeClickListener(final EditBlockRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.timePickerDialog = new TimePickerDialog(fragment.context,
                R.style.AppThemeDialog, fragment.toTimeListener, fragment.toHour, fragment.toMinute, DateFormat.is24HourFormat(fragment.context));
        fragment.timePickerDialog.show();
    }

}
