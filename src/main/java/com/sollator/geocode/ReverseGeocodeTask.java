package com.sollator.geocode;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.sollator.api.GeocodingClient;

/**
 * Looks up the address of one point through GeocodingClient. The label is handed back unchanged
 * with the result; a cancelled task calls nothing back.
 */
public final class ReverseGeocodeTask extends AsyncTask<LatLng, Void, String> {
    private ReverseGeocodeListener listener;
    private String label;

    /** The context is not needed: GeocodingClient works without one. */
    public ReverseGeocodeTask(ReverseGeocodeListener listener, Context context, String label) {
        this.listener = listener;
        this.label = label;
    }

    @Override
    protected final String doInBackground(LatLng... params) {
        // The first result's formatted address, or null when the service has none or fails.
        return GeocodingClient.reverseGeocode(params[0]);
    }

    @Override
    protected final void onPostExecute(String address) {
        if (address != null) {
            listener.onAddressResolvedWithLabel(address, label);
        } else {
            listener.onAddressResolved(label);
        }
    }
}
