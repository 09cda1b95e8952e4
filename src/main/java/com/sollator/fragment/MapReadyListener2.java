/*
 * Finishes map setup once the map is ready and hands it to the fragment. When Play Services is
 * available, it centers on the place being edited, installs the camera listener, shows loading for
 * a new place until the first fix, and starts a fused-location client whose callbacks go to the
 * fragment. Otherwise it hides the marker overlay and starts no client.
 */
package com.sollator.fragment;

import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.model.Place;

final class MapReadyListener2 implements OnMapReadyCallback {

	private CreateWayPointFragment fragment;

	MapReadyListener2(CreateWayPointFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public final void onMapReady(GoogleMap googleMap) {

		fragment.map = googleMap;

		if (AppUtils.isPlayServicesAvailable(fragment.getContext())){

			fragment.map.getUiSettings().setMapToolbarEnabled(false);
			// The camera move happens before the idle listener is set, and moveCameraTo stores
			// targetLocation, so the stored address from onCreateView is not replaced by a lookup.
			if (fragment.waypointId != 0) {
				Place waypoint = 
						SollatorDao.getWaypoint(fragment.context, 
								fragment.waypointId);
				if (waypoint != null) {
					fragment.moveCameraTo(waypoint.getLatitude(), 
							waypoint.getLongitude());
				}
			}

			fragment.map.setOnCameraIdleListener(new MapCameraListener(fragment));

			// onLocationChanged calls hideLoading to end this state once the first fix arrives.
			if (fragment.waypointId == 0) {
				fragment.showLoading();
			}

			// A new client is built only when none is connected or connecting, so a resume while
			// one is still pending does not start a second one.
			if (fragment.apiClient == null ||
					!(fragment.apiClient.isConnected() || fragment.apiClient.isConnecting())) {

				fragment.apiClient = 
						new GoogleApiClient.Builder(
								fragment.getContext())
				.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) fragment)
				.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) fragment)
				.addApi(LocationServices.API)
				.build();

				fragment.apiClient.connect();
			}
		} else {
			if (fragment.mapMarkerLayout != null) {
				fragment.mapMarkerLayout.setVisibility(View.GONE);
			}
		}
	}
}
