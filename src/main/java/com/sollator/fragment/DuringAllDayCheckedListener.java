/*
 * Fills the time window with the whole day when the all-day box is checked: the shared fields
 * become 00:00 to 23:59 and both labels are rewritten. Unchecking does nothing, so the previous
 * times stay in the fields and labels.
 */
package com.sollator.fragment;

import android.widget.CompoundButton;

import com.sollator.geocode.AppUtils;

import java.util.concurrent.TimeUnit;

final class DuringAllDayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private EditBlockRangeFragment fragment;

    DuringAllDayCheckedListener(final EditBlockRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            fragment.fromHour = 0;
            fragment.fromMinute = 0;
            fragment.toHour = 23;
            fragment.toMinute = 59;

            // A time is shown as milliseconds since midnight, e.g. 23 h 59 min = 82,800,000 +
            // 3,540,000 = 86,340,000 ms, formatted with the pattern from
            // AppUtils.getTimeFormatPattern.
            final long fromMilliseconds = TimeUnit.HOURS.toMillis(fragment.fromHour) + TimeUnit.MINUTES.toMillis(fragment.fromMinute);
            final String date = AppUtils.formatDateUtcLocale(fromMilliseconds, AppUtils.getTimeFormatPattern(fragment.context));
            fragment.fromTextView.setText(date);

            final long toMilliseconds = TimeUnit.HOURS.toMillis(fragment.toHour) + TimeUnit.MINUTES.toMillis(fragment.toMinute);
            final String dateTo = AppUtils.formatDateUtcLocale(toMilliseconds, AppUtils.getTimeFormatPattern(fragment.context));
            fragment.toTextView.setText(dateTo);
        }
    }

}
