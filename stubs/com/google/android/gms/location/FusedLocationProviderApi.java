// Stand-in for Google Play services location: FusedLocationProviderApi, fixes taken from Android's LocationManager (GPS for high accuracy, else network).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {}

    /**
     * Fixes arrive on the main looper until numUpdates of them have come or the client
     * disconnects. With no enabled provider, or without the permission, none arrive.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        LocationManager manager = (LocationManager) client.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            return;
        }
        final Updates updates = new Updates(manager, listener, request.getNumUpdates());
        // Without the location permission, this stub drops the request silently, whereas the real
        // API throws SecurityException to the caller. This stub also returns nothing where the
        // real method returns a PendingResult.
        try {
            manager.requestLocationUpdates(provider, request.getInterval(), 0.0F, updates,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            return;
        }
        client.addDisconnectAction(new Runnable() {
            @Override
            public void run() {
                updates.stop();
            }
        });
    }

    /**
     * Forwards platform fixes to the listener and unregisters after the last one asked for.
     */
    private static final class Updates implements android.location.LocationListener {

        private final LocationManager manager;
        private final LocationListener listener;
        private int remaining;
        private boolean stopped = false;

        Updates(LocationManager manager, LocationListener listener, int numUpdates) {
            this.manager = manager;
            this.listener = listener;
            this.remaining = numUpdates;
        }

        void stop() {
            if (!stopped) {
                stopped = true;
                manager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            if (stopped) {
                return;
            }
            remaining--;
            if (remaining <= 0) {
                stop();
            }
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    }
}
