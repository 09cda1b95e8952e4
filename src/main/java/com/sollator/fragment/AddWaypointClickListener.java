package com.sollator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollator.activity.SubAdminActivity;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;

final class AddWaypointClickListener implements View.OnClickListener {
	
	private WaypointListFragment fragment;

	AddWaypointClickListener(WaypointListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		// Tracks this user action
		EventTracker.trackUserAction("Add place");

		// Gets the maximum number of waypoints allowed
		int waypointLimit = PreferenceStore.getOrderLimits(fragment.context)
				.getWaypointLimit();

		// Adding is allowed only while the last loaded count is strictly below the limit. For
		// example, a limit of 5 with 5 waypoints shown does nothing, and a limit of 0 blocks
		// adding.
		if (fragment.waypoints.size() < waypointLimit) {
			
			// Checks if we're using the setup wizard due to logging in for
			// first time
			if (fragment.displayedFromSetup) {
				// Lets the container activity handle adding the waypoint
				fragment.listener.onAddWaypointRequested();
	
			} else {
				// Starts the screen for adding a new waypoint
				Intent intent = new Intent(fragment.context,
						SubAdminActivity.class);
				
				Bundle bundle = new Bundle();
				// fragment_id 2 requests the add screen, as opposed to 3 for details.
				bundle.putInt("fragment_id", 2);
				intent.putExtras(bundle);
				
				fragment.startActivity(intent);
			}
			
		} else if (!fragment.displayedFromSetup) {
			PreferenceStore.getOrderLimits(fragment.context);
		}
	}
}
