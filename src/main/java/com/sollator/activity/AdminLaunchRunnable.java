/*
 * Runnable that, when run, opens the admin screen only if the given running mode is ADMIN, and in
 * every case then finishes the main activity that launched it.
 */
package com.sollator.activity;

import android.content.Intent;

import com.sollator.geocode.RunningMode;

final class AdminLaunchRunnable implements Runnable {
    private MainActivity activity;
    private RunningMode role;

    AdminLaunchRunnable(MainActivity activity, RunningMode role) {
        this.activity = activity;
        this.role = role;
    }

    @Override
    public final void run() {
        if (role == RunningMode.ADMIN) {
            Intent intent = new Intent(activity, AdminActivity.class);
            activity.startActivity(intent);
        }

        activity.finish();
    }
}
