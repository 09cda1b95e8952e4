package com.sollator.geocode;

import android.content.Context;
import android.os.AsyncTask;

import com.sollator.adapter.Waypoint;
import com.sollator.api.GeocodingClient;

import java.util.List;

/**
 * Searches places matching an address through GeocodingClient, inside the bounds when they were
 * set. An empty result is reported as no match, so onAddressesFound always gets at least one
 * waypoint.
 */
public final class AddressSearchTask extends AsyncTask<String, Void, List<Waypoint>> {
    private AddressSearchListener listener;
    private boolean boundsSet = false;
    private double southWestLat;
    private double southWestLng;
    private double northEastLat;
    private double northEastLng;

    /** The context is not needed: GeocodingClient works without one. */
    public AddressSearchTask(AddressSearchListener listener, Context context) {
        this.listener = listener;
    }

    /**
     * Southwest corner first, then northeast, as GeocodingClient.geocodeAddressInBounds takes them.
     */
    public final void setBounds(double southWestLat, double southWestLng, double northEastLat, double northEastLng) {
        this.southWestLat = southWestLat;
        this.southWestLng = southWestLng;
        this.northEastLat = northEastLat;
        this.northEastLng = northEastLng;
        boundsSet = true;
    }

    @Override
    protected final List<Waypoint> doInBackground(String... params) {
        String address = params[0];
        if (boundsSet) {
            return GeocodingClient.geocodeAddressInBounds(address, southWestLat, southWestLng, northEastLat, northEastLng);
        }
        return GeocodingClient.geocodeAddress(address);
    }

    @Override
    protected final void onPostExecute(List<Waypoint> results) {
        if (results == null || results.isEmpty()) {
            listener.onNoAddressesFound();
        } else {
            listener.onAddressesFound(results);
        }
    }
}
