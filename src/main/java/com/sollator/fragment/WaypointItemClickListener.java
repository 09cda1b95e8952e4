package com.sollator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sollator.activity.SubAdminActivity;
import com.sollator.adapter.Waypoint;

/**
 * The item is read from the adapter by position, so pos must index the list the adapter currently
 * shows.
 */
final class WaypointItemClickListener implements AdapterView.OnItemClickListener {
	
	private WaypointListFragment fragment;

	WaypointItemClickListener(WaypointListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView a, View v, int pos, long id) {
		
    	// Gets the actual waypoint database id for this item
    	long waypointId = fragment.adapter
    			.getItem(pos).getId();
    	
    	// Prepares intent for the details screen of the selected waypoint
    	Intent intent = new Intent(fragment.context,
    			SubAdminActivity.class);
    	
    	Bundle bundle = new Bundle();
    	// fragment_id 3 requests the details screen, while AddWaypointClickListener sends 2 for
    	// adding.
    	bundle.putInt("fragment_id", 3);
    	bundle.putLong("waypoint_database_id",
    			waypointId);
    	intent.putExtras(bundle);
    	
    	fragment.startActivity(intent);
	}
}
