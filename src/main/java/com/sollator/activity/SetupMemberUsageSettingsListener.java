/*
 * Go-to-settings button of the usage-access warning in SetupMemberActivity: it logs the choice and
 * opens the system usage access settings with request code 3, the same code
 * UsageSettingsClickListener uses, so both results reach the activity under one code.
 */
package com.sollator.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;
import com.sollator.geocode.EventTracker;

final class SetupMemberUsageSettingsListener
    extends DefaultDismissListener
{

    private SetupMemberActivity activity;

    SetupMemberUsageSettingsListener(final SetupMemberActivity activity, final WarningDialog dialog) {
	super(dialog);
	this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onClick(final View view) {
	super.onClick(view);
	EventTracker.trackUserAction("App Usage Go To Settings");
	activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 3);
    }
}
