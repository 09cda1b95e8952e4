/*
 * Local broadcast receiver for the settings screen: a device sync rebuilds the child list and an
 * admin sync refreshes the admin details. The fragment keeps it registered only between onResume
 * and onPause.
 */
package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingsFragmentReceiver extends BroadcastReceiver {
    private SettingsFragment fragment;

    SettingsFragmentReceiver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("device_synchronized")) {
            this.fragment.refreshChildList();
        } else if (intent.getAction().equalsIgnoreCase("admin_synchronized")) {
            this.fragment.refreshAdminInfo();
        }

    }
}
