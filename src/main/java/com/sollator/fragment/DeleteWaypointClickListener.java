/*
 * Confirms a waypoint deletion from the warning dialog. The inherited click handling runs first,
 * then the fragment's current waypoint id is queued for deletion through SyncScheduler, and
 * finally the host activity is notified through the fragment's listener.
 */
package com.sollator.fragment;

import android.view.View;

import com.sollator.account.SyncScheduler;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class DeleteWaypointClickListener extends DefaultDismissListener {
	
	private WaypointDetailFragment fragment;

	DeleteWaypointClickListener(WaypointDetailFragment fragment, WarningDialog dialog) {
		
		super(dialog);
		
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

		super.onClick(v);

		// Queues the deletion of this waypoint
		SyncScheduler.queueLocationDelete(
				fragment.context, fragment.waypointId);

		// Notifies the container activity
		fragment.listener.onWaypointDeleted();
	}
}
