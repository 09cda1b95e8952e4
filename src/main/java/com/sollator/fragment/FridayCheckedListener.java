/*
 * Runs after the Friday toggle changes: sets the repeat-all-days box to whether all seven toggles
 * are on, then refuses an empty week.
 */
package com.sollator.fragment;

import android.widget.CompoundButton;

final class FridayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private EditBlockRangeFragment fragment;

    FridayCheckedListener(final EditBlockRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean checked) {
        final boolean allDaySelected = fragment.mondayToggle.isChecked() && fragment.tuesdayToggle.isChecked() && fragment.wednesdayToggle.isChecked() && fragment.thursdayToggle.isChecked() && fragment.fridayToggle.isChecked() && fragment.saturdayToggle.isChecked() && fragment.sundayToggle.isChecked();
        if (!allDaySelected) {
            fragment.repeatAllDaysCheckBox.setChecked(false);
        } else {
            fragment.repeatAllDaysCheckBox.setChecked(true);
        }

        final boolean allDayUnSelected = !fragment.mondayToggle.isChecked() && !fragment.tuesdayToggle.isChecked() && !fragment.wednesdayToggle.isChecked() && !fragment.thursdayToggle.isChecked() && !fragment.fridayToggle.isChecked() && !fragment.saturdayToggle.isChecked() && !fragment.sundayToggle.isChecked();
        // Example: clearing Friday while it is the only day on leaves none, so Friday is checked
        // again; that re-check runs this method once more, which finds one day on and stops.
        if (allDayUnSelected) {
            fragment.fridayToggle.setChecked(true);
        }
    }

}
