/*
 * Fills the waypoint detail screen once the asynchronously loaded map is ready. It stores the map
 * on the fragment, loads the waypoint by id, shows its name and address, replaces any earlier
 * marker with one drawn from an inflated layout, and centers the camera. Only then is the
 * fragment's sync receiver registered, so a broadcast can't reach that receiver, which also draws
 * on the map, before the map reference is set.
 */
package com.sollator.fragment;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.model.Place;
import com.zain.tammini.R;

final class WaypointDetailMapCallback implements
		OnMapReadyCallback {

	private WaypointDetailFragment fragment;
	
	WaypointDetailMapCallback(WaypointDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onMapReady(GoogleMap googleMap) {
		
		// Sets the local google map reference
		fragment.googleMap = googleMap;

		// Turns off one of the map's UI controls
		fragment.googleMap.getUiSettings().setMapToolbarEnabled(false);

		// Cleared first so that a zero waypoint id leaves the name blank; the address is not
		// cleared here.
		fragment.nameView.setText("");

		if (fragment.waypointId != 0) {
			Place waypoint = SollatorDao
					.getWaypoint(fragment.context, fragment.waypointId);

			fragment.nameView.setText(waypoint.getName());
			fragment.addressView.setText(waypoint.getAddress());

			// Drops the marker from an earlier callback or sync so repeated refreshes don't stack
			// markers.
			if (fragment.marker != null) {
				fragment.marker.remove();
			}

			// Inflates the view used as the place marker
			View defaultMarkerView = View.inflate(
					fragment.getContext(), R.layout.custom_place_marker,
					null);
			fragment.marker = fragment.googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(waypoint.getLatitude(), waypoint.getLongitude()))
					.icon(BitmapDescriptorFactory.fromBitmap(AppUtils
							.captureView(fragment.context,
									defaultMarkerView))));
			// Centers the camera on the waypoint coordinates
			fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(waypoint
					.getLatitude(), waypoint.getLongitude()),
					15f));
		}

		LocalBroadcastManager.getInstance(fragment.context)
				.registerReceiver(
						fragment.syncReceiver,
						new IntentFilter(
							"waypoint_synchronized"
						)
				);
	}
}
