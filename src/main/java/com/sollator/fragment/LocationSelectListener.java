/*
 * Applies the address the user picked from the search-result list. which indexes the same results
 * list the adapter was filled from in order. The pick moves the camera, which stores
 * targetLocation, sets the address hint, and marks a location as selected.
 */
package com.sollator.fragment;

import android.content.DialogInterface;

import com.google.android.gms.maps.model.LatLng;
import com.sollator.adapter.Waypoint;

import java.util.List;

final class LocationSelectListener implements DialogInterface.OnClickListener {

	private CreateWayPointFragment fragment;
	private List<Waypoint> list;

	LocationSelectListener(CreateWayPointFragment fragment, List<Waypoint> results) {
		this.fragment = fragment;
		this.list = results;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		LatLng location = list.get(which).getLatLng();
		fragment.moveCameraTo(location.latitude, location.longitude);
		fragment.setAddress(list.get(which).getAddress());
		fragment.locationSelected = true;
	}
}
