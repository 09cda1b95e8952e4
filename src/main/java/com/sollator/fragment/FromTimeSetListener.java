/*
 * Receives the from time chosen in the picker, stores it in the shared fields, then brings the
 * all-day box and both labels in line with the full window.
 */
package com.sollator.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.sollator.geocode.AppUtils;

import java.util.concurrent.TimeUnit;

final class FromTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private EditBlockRangeFragment fragment;

    FromTimeSetListener(final EditBlockRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
        fragment.fromHour = hourOfDay;
        fragment.fromMinute = minute;

        // Only 00:00–23:59 counts as all day; checking the box runs DuringAllDayCheckedListener,
        // which writes the same values again, while unchecking leaves the times as picked.
        // Example: picking 00:00 with the end at 23:59 checks it.
        if (fragment.fromHour == 0 && fragment.fromMinute == 0 && fragment.toHour == 23 && fragment.toMinute == 59) {
            fragment.duringAllDayCheckBox.setChecked(true);
        } else {
            fragment.duringAllDayCheckBox.setChecked(false);
        }

        final long fromMilliseconds = TimeUnit.HOURS.toMillis(fragment.fromHour) + TimeUnit.MINUTES.toMillis(fragment.fromMinute);
        final String date = AppUtils.formatDateUtcLocale(fromMilliseconds, AppUtils.getTimeFormatPattern(fragment.context));
        fragment.fromTextView.setText(date);

        final long toMilliseconds = TimeUnit.HOURS.toMillis(fragment.toHour) + TimeUnit.MINUTES.toMillis(fragment.toMinute);
        final String dateTo = AppUtils.formatDateUtcLocale(toMilliseconds, AppUtils.getTimeFormatPattern(fragment.context));
        fragment.toTextView.setText(dateTo);
    }
}
