/*
 * Positive button of the warning shown when location is disabled. It runs the base dialog
 * handling, logs the choice and opens the system location settings with request code 2. The
 * settings screen is started from the setup activity held by the parent listener, so that activity
 * receives the result.
 */
package com.sollator.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sollator.geocode.EventTracker;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class LocationSettingsListener extends DefaultDismissListener {
    private SetupLocationClickListener parent;

    LocationSettingsListener(SetupLocationClickListener parent, WarningDialog dialog) {
        super(dialog);
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        EventTracker.trackUserAction("Location Service Go To Settings");
        parent.activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
    }
}
