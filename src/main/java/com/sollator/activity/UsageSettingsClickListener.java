/*
 * Go-to-settings button of the warning raised by UsagePermissionClickListener: it logs the choice
 * and opens the usage access settings with request code 3 on the parent's activity, as
 * SetupMemberUsageSettingsListener does.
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

final class UsageSettingsClickListener
    extends DefaultDismissListener
{

    private UsagePermissionClickListener parent;

    UsageSettingsClickListener(final UsagePermissionClickListener parent, final WarningDialog dialog) {
	super(dialog);
	this.parent = parent;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void onClick(final View view) {
	super.onClick(view);
	EventTracker.trackUserAction("App Usage Go To Settings");
	parent.activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 3);
    }
}
