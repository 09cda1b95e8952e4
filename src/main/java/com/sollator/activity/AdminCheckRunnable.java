package com.sollator.activity;

import com.sollator.geocode.AppUtils;

final class AdminCheckRunnable implements Runnable {
    private LockerActivity activity;

    AdminCheckRunnable(LockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Closes the administrator locker once the keyguard is no longer active, but only while
        // the locker is paused.
        if (activity.lockType == LockerType.DEVICE_ADMINISTRATOR &&
                activity.paused && !AppUtils.isKeyguardActive(activity)) {
            activity.finish();
        }
    }
}
