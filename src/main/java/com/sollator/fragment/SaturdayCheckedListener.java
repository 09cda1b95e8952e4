/*
 * Reacts to the Saturday toggle: the repeat box is checked exactly when all seven days are on, and
 * the last selected day cannot be cleared.
 */
package com.sollator.fragment;

import android.widget.CompoundButton;

final class SaturdayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private EditBlockRangeFragment fragment;

    SaturdayCheckedListener(final EditBlockRangeFragment fragment) {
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
        // Example: with only Saturday on, clearing it empties the week, so it is turned back on;
        // that change re-enters this method, which then finds Saturday on and leaves the boxes as
        // they are.
        if (allDayUnSelected) {
            fragment.saturdayToggle.setChecked(true);
        }
    }

}
