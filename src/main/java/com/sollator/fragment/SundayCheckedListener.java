/*
 * After the Sunday toggle changes, mirrors the full-week state into the repeat-all-days box and
 * keeps at least one day on by re-checking Sunday when none remain.
 */
package com.sollator.fragment;

import android.widget.CompoundButton;

final class SundayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private EditBlockRangeFragment fragment;

    SundayCheckedListener(final EditBlockRangeFragment fragment) {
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
        // Example: Sunday cleared as the last day on gives seven unchecked toggles; re-checking
        // Sunday calls this listener again, where the week has one day and the repeat box stays
        // off.
        if (allDayUnSelected) {
            fragment.sundayToggle.setChecked(true);
        }
    }

}
