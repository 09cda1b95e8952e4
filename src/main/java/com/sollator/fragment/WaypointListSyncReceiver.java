package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered only between the fragment's onResume and onPause, so the views used by loadWaypoints
 * exist whenever this runs.
 */
final class WaypointListSyncReceiver extends BroadcastReceiver {
	
	private WaypointListFragment fragment;

	WaypointListSyncReceiver(WaypointListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	
		if (!intent.getAction().equals(
				"waypoint_synchronized")) {
			return;
		}
		
		// Clears the current list of waypoints
		fragment.waypoints.clear();
		// Reload the list of waypoints added to keep the list up-to-date
		fragment.waypoints.addAll(fragment.loadWaypoints());
		fragment.adapter.notifyDataSetChanged();
	}
}
