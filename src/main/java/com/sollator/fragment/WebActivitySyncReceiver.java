/*
 * Reacts to the web_activity_synchronized local broadcast by reloading the fragment's history bar
 * and updating its buttons. ChildWebActivityFragment registers it only between onResume and
 * onPause.
 */
package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WebActivitySyncReceiver extends BroadcastReceiver {
    private ChildWebActivityFragment fragment;

    WebActivitySyncReceiver(ChildWebActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("web_activity_synchronized")) {
            fragment.historyNavigation.reload();
            fragment.historyNavigation.updateButtons(fragment.getContext());
        }
    }
}
