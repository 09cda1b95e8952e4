/*
 * Refreshes AdminActivity when any of five sync broadcast actions arrives, and ignores all other
 * actions. The sync dialog is dismissed only once preferences report the mandatory or initial sync
 * as done, so earlier broadcasts refresh the views behind it. An order sync also calls
 * onOrderSynchronized after the refresh.
 */
package com.sollator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollator.geocode.PreferenceStore;

final class SyncDoneReceiver
    extends BroadcastReceiver
{

    private AdminActivity activity;

    SyncDoneReceiver(final AdminActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
	if (intent.getAction().equals("mandatory_sync_done") || intent.getAction().equals("initial_sync_done") || intent.getAction().equals("device_synchronized") || intent.getAction().equals("admin_synchronized") || intent.getAction().equals("order_synchronized")) {
	    if (PreferenceStore.isMandatoryDataSyncDone(context) || PreferenceStore.isInitialSyncDone(context)) {
		if (activity.syncDialog != null) {
		    activity.syncDialog.dismiss();
		}
	    }
	    activity.refreshViews();
	    if (intent.getAction().equals("order_synchronized")) {
		activity.onOrderSynchronized();
	    }
	}
    }

}
