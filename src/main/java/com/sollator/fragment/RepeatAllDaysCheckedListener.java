/*
 * Turns all seven day toggles on when the repeat-all-days box is checked; unchecking leaves the
 * toggles as they are. Each setChecked that changes a toggle runs that day's listener, which
 * re-evaluates the week and sets this box again.
 */
package com.sollator.fragment;

import android.widget.CompoundButton;

final class RepeatAllDaysCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private EditBlockRangeFragment fragment;

    RepeatAllDaysCheckedListener(final EditBlockRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            // A toggle whose field is still null is skipped; the others are set regardless.
            if (fragment.mondayToggle != null) {
                fragment.mondayToggle.setChecked(true);
            }
            if (fragment.tuesdayToggle != null) {
                fragment.tuesdayToggle.setChecked(true);
            }
            if (fragment.wednesdayToggle != null) {
                fragment.wednesdayToggle.setChecked(true);
            }
            if (fragment.thursdayToggle != null) {
                fragment.thursdayToggle.setChecked(true);
            }
            if (fragment.fridayToggle != null) {
                fragment.fridayToggle.setChecked(true);
            }
            if (fragment.saturdayToggle != null) {
                fragment.saturdayToggle.setChecked(true);
            }
            if (fragment.sundayToggle != null) {
                fragment.sundayToggle.setChecked(true);
            }
        }
    }

}
