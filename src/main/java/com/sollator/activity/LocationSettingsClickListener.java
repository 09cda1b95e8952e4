/*
 * Positive button of the location warning dialog: after DefaultDismissListener's own onClick it
 * logs the choice and opens the system location settings with request code 2, whose result returns
 * to SetupMemberActivity.
 */
package com.sollator.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;
import com.sollator.geocode.EventTracker;

final class LocationSettingsClickListener
    extends DefaultDismissListener
{

    private SetupMemberActivity activity;

    LocationSettingsClickListener(final SetupMemberActivity activity, final WarningDialog dialog) {
	super(dialog);
	this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
	super.onClick(view);
	EventTracker.trackUserAction("Location Service Go To Settings");
	activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
    }

}
