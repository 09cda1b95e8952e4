/*
 * Forwards local sync broadcasts to the ChildLocationFragment it was created for: location and
 * initial-sync events redraw the location view, device-configuration events update the
 * location-mode warning, and member events drop the cached member image before redrawing.
 */
package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChildLocationReceiver extends BroadcastReceiver {
    private ChildLocationFragment fragment;

    ChildLocationReceiver(ChildLocationFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("initial_sync_done") || intent.getAction().equals(
                "location_synchronized")) {

            fragment.updateLocationView();

        } else if (intent.getAction().equals("device_configuration_synchronized")) {
            ChildLocationFragment.updateLocationModeView(fragment);
        } else if (intent.getAction().equals("member_synchronized")) {
            // Clearing first makes the redraw render the marker from the updated member.
            ChildLocationFragment.clearMemberMarkerCache(fragment);

            fragment.updateLocationView();
        }
    }
}
