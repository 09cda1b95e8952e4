package com.sollator.activity;

import android.view.View;

import com.sollator.geocode.AppUtils;

final class LockerBackClickListener implements View.OnClickListener {
    private LockerActivity activity;

    LockerBackClickListener(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.lockType == LockerType.SOLLATOR) {
            activity.finish();
        } else if (activity.lockType == LockerType.THIRD_PARTY) {
            // Back to HOME
            AppUtils.goHome(activity);
        }

        // Reached for every locker type, including DEVICE_ADMINISTRATOR. After the SOLLATOR branch
        // this extra finish has no further effect.
        activity.finish();
    }
}
