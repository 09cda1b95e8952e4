/*
 * Debounces map drags. Each time the camera settles on a new target, it sets cameraChanging,
 * cancels any lookup still waiting, stores the new target, and schedules a LocationLookupRunnable
 * for that point 600 ms later on the fragment's single-thread scheduler.
 */
package com.sollator.fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.TimeUnit;

final class MapCameraListener
implements com.google.android.gms.maps.GoogleMap.OnCameraIdleListener {

	private CreateWayPointFragment fragment;

	MapCameraListener(CreateWayPointFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCameraIdle() {

		LatLng newTarget = fragment.map.getCameraPosition().target;

		// The coordinates are compared exactly. A target equal to the one moveCameraTo stored
		// schedules nothing, so a programmatic move keeps its address.
		if (fragment.targetLocation == null ||
				(fragment.targetLocation.latitude != newTarget.latitude || 
				fragment.targetLocation.longitude != newTarget.longitude)) {

			fragment.cameraChanging = true;

			if (fragment.pendingMapUpdate != null) {
				fragment.pendingMapUpdate.cancel(true);
			}

			fragment.targetLocation = fragment.map.getCameraPosition().target;

			LocationLookupRunnable locationLookupRunnable = 
					new LocationLookupRunnable(fragment,
							new LatLng(fragment.targetLocation.latitude, 
									fragment.targetLocation.longitude));

			// Example: settling at t=0 and again at t=400 ms cancels the first run, so one lookup
			// runs, at t=1000 ms, for the second position.
			fragment.pendingMapUpdate = 
					fragment.scheduler.schedule(
							locationLookupRunnable, 
							600, 
							TimeUnit.MILLISECONDS);
		}
	}
}
