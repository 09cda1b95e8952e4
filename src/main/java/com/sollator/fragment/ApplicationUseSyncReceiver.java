/*
 * On an application-use sync broadcast, clears and reloads the fragment's history navigation with
 * the receiving context. On a device-configuration sync broadcast, refreshes its disabled banner.
 * Other actions are ignored.
 */
package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ApplicationUseSyncReceiver extends BroadcastReceiver {
    private ChildAppUseFragment fragment;

    ApplicationUseSyncReceiver(ChildAppUseFragment base) {
        fragment = base;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("application_use_synchronized")) {
            fragment.historyNavigation.clear();
            fragment.historyNavigation.reload(context);
        }
        else if (intent.getAction().equals("device_configuration_synchronized")) {
            fragment.updateDisabledBanner();
        }
    }

}
