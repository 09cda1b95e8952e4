/*
 * After the inherited click handling of DefaultDismissListener, opens the system location settings
 * screen through the waypoint fragment's context.
 */
package com.sollator.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class OpenLocationSettingsListener extends DefaultDismissListener {

    private CreateWayPointFragment fragment;

    OpenLocationSettingsListener(final CreateWayPointFragment fragment, final WarningDialog dialog) {
        super(dialog);
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        super.onClick(view);
        // Uses Settings.ACTION_LOCATION_SOURCE_SETTINGS, the platform screen where location
        // sources are switched on.
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.context.startActivity(intent);
    }

}
