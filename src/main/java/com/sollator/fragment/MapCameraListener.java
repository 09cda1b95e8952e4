package com.sollator.fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.TimeUnit;

/**
 * Debounces address lookups on camera moves. A change within 600 ms cancels the pending lookup, so
 * only the last position is resolved. cameraChanging stays true until a resolve callback arrives.
 */
final class MapCameraListener
implements com.google.android.gms.maps.e {

	private CreateWayPointFragment fragment;

	MapCameraListener(CreateWayPointFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {

		LatLng newTarget = fragment.map.a().a_3;

		if (fragment.targetLocation == null ||
				(fragment.targetLocation.a != newTarget.a && 
				fragment.targetLocation.b != newTarget.b)) {

			fragment.cameraChanging = true;

			if (fragment.pendingMapUpdate != null) {
				fragment.pendingMapUpdate.cancel(true);
			}

			fragment.targetLocation = fragment.map.a().a_3;

			LocationLookupRunnable locationLookupRunnable = 
					new LocationLookupRunnable(fragment,
							new LatLng(fragment.targetLocation.a, 
									fragment.targetLocation.b));

			fragment.pendingMapUpdate = 
					fragment.scheduler.schedule(
							locationLookupRunnable, 
							600, 
							TimeUnit.MILLISECONDS);
		}
	}
}
