/*
 * Refreshes the waypoint detail screen when a local "waypoint_synchronized" broadcast arrives. It
 * reloads the waypoint from the database and redraws its name, address, marker and camera position
 * the same way WaypointDetailMapCallback does. WaypointDetailMapCallback registers it only after
 * setting the fragment's googleMap, which this receiver uses directly, and the fragment's onPause
 * unregisters it.
 */
package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.model.Place;
import com.zain.tammini.R;

final class WaypointDetailSyncReceiver extends BroadcastReceiver {
	
	private WaypointDetailFragment fragment;

	WaypointDetailSyncReceiver(WaypointDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// Ignores any other action, although the filter it is registered with only passes this
		// one.
		if (!intent.getAction().equals(
        		"waypoint_synchronized")) {
            return;
        }
		
		fragment.nameView.setText("");

		// The id stays zero when the fragment got no argument, because getLong defaults to 0; in
		// that case only the name is cleared and the map is left as is.
		if (fragment.waypointId != 0) {
			Place waypoint = SollatorDao
					.getWaypoint(fragment.context, fragment.waypointId);
			
			fragment.nameView.setText(waypoint.getName());
			fragment.addressView.setText(waypoint.getAddress());

			if (fragment.marker != null) {
				fragment.marker.remove();
			}

			// Inflates the view used as the place marker
			View defaultMarkerView = View.inflate(
					fragment.getContext(), R.layout.custom_place_marker,
					null);
			fragment.marker = fragment.googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(waypoint.getLatitude(), waypoint
							.getLongitude()))
					.icon(BitmapDescriptorFactory.fromBitmap(AppUtils
							.captureView(fragment.context,
									defaultMarkerView))));
			// Centers the camera on the waypoint coordinates
			fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(waypoint
					.getLatitude(), waypoint.getLongitude()),
					15f));
		}
	}
}
