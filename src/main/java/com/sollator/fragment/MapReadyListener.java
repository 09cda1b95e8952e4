package com.sollator.fragment;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Takes the ready map for the location screen, then registers the sync receiver and draws. The
 * receiver is registered here because it draws on the map; onPause unregisters it.
 */
final class MapReadyListener implements OnMapReadyCallback {
    private ChildLocationFragment fragment;

    MapReadyListener(ChildLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        fragment.map = googleMap;

        ChildLocationFragment.applyMapPadding(fragment);

        IntentFilter filter = new IntentFilter();
        filter.addAction("initial_sync_done");
        filter.addAction("location_synchronized");
        filter.addAction("device_configuration_synchronized");
        filter.addAction("member_synchronized");
        LocalBroadcastManager.getInstance(fragment.context).registerReceiver(fragment.syncReceiver, filter);

        ChildLocationFragment.updateLocationModeView(fragment);
        fragment.updateLocationView();
    }
}
