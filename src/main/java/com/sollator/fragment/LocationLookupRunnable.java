/*
 * Starts a reverse geocode for the waypoint fragment's target, but only if that target still
 * equals the location given to this runnable; a runnable whose location has since been replaced
 * does nothing.
 */
package com.sollator.fragment;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.sollator.geocode.ReverseGeocodeTask;

public final class LocationLookupRunnable implements Runnable {

    private CreateWayPointFragment fragment;
    private LatLng latLng;

    public LocationLookupRunnable(final CreateWayPointFragment fragment, final LatLng latLng) {
        this.fragment = fragment;
        this.latLng = latLng;
    }

    @Override
    public final void run() {
        if (latLng.equals(fragment.targetLocation)) {
            // A running or pending earlier lookup is cancelled, with interruption, before the new
            // one starts.
            if ((fragment.reverseGeocodeTask != null
                    && (fragment.reverseGeocodeTask.getStatus() == AsyncTask.Status.RUNNING
                    || fragment.reverseGeocodeTask.getStatus() == AsyncTask.Status.PENDING))) {
                fragment.reverseGeocodeTask.cancel(true);
            }
            fragment.reverseGeocodeTask = new ReverseGeocodeTask(fragment, fragment.context, null);
            // Passes a copy of the target.
            fragment.reverseGeocodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LatLng(fragment.targetLocation.latitude, fragment.targetLocation.longitude));
        }
    }

}
