/*
 * Handles the Wednesday toggle: afterwards the repeat-all-days box is checked only if all seven
 * toggles are on, and the toggle is forced back on when no day would remain.
 */
package com.sollator.fragment;

import android.widget.CompoundButton;

final class WednesdayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private EditBlockRangeFragment fragment;

    WednesdayCheckedListener(final EditBlockRangeFragment fragment) {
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
        // Example: clearing Wednesday as the only selected day leaves the week empty, so Wednesday
        // is checked again; that change calls this method again, which finds one day and stops.
        if (allDayUnSelected) {
            fragment.wednesdayToggle.setChecked(true);
        }
    }

}
