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
        // admin checking is enabled.
        if (activity.lockerType == LockerType.DEVICE_ADMINISTRATOR &&
                activity.adminCheckEnabled && !AppUtils.isKeyguardActive(activity)) {
            activity.finish();
        }
    }
}
