/*
 * Broadcast receiver that closes its owning BaseActivity with result 888 when the close-all action
 * arrives, so that activity's caller closes as well.
 */
package com.sollator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseAllReceiver extends BroadcastReceiver {
    private BaseActivity activity;

    CloseAllReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("intent_close_all_activities")) {
            activity.closeWithResult();
        }
    }
}
