/*
 * Runs on every Tuesday toggle change: the repeat-all-days box is synced to whether the whole week
 * is on, and Tuesday is re-selected if the week would otherwise be empty.
 */
package com.sollator.fragment;

import android.widget.CompoundButton;

final class TuesdayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private EditBlockRangeFragment fragment;

    TuesdayCheckedListener(final EditBlockRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final boolean allDaySelected = fragment.mondayToggle.isChecked() && fragment.tuesdayToggle.isChecked() && fragment.wednesdayToggle.isChecked() && fragment.thursdayToggle.isChecked() && fragment.fridayToggle.isChecked() && fragment.saturdayToggle.isChecked() && fragment.sundayToggle.isChecked();
        if (!allDaySelected) {
            fragment.repeatAllDaysCheckBox.setChecked(false);
        } else {
            fragment.repeatAllDaysCheckBox.setChecked(true);
        }

        final boolean allDayUnSelected = !fragment.mondayToggle.isChecked() && !fragment.tuesdayToggle.isChecked() && !fragment.wednesdayToggle.isChecked() && !fragment.thursdayToggle.isChecked() && !fragment.fridayToggle.isChecked() && !fragment.saturdayToggle.isChecked() && !fragment.sundayToggle.isChecked();
        // Example: Tuesday turned off while no other day is on leaves seven cleared toggles;
        // Tuesday is turned back on, and the resulting second call to this method sees one day on
        // and stops.
        if (allDayUnSelected) {
            fragment.tuesdayToggle.setChecked(true);
        }
    }

}
