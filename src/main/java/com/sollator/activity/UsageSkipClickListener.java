/*
 * Skip button of the warning raised by UsagePermissionClickListener: it logs the skip and
 * continues setup, then marks the usage settings step done and usage stats disabled on the
 * parent's activity.
 */
package com.sollator.activity;

import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;

final class UsageSkipClickListener
    extends DefaultDismissListener
{

    private UsagePermissionClickListener parent;

    UsageSkipClickListener(final UsagePermissionClickListener parent, final WarningDialog dialog) {
	super(dialog);
	this.parent = parent;
    }

    @Override
    public final void onClick(final View v) {
	super.onClick(v);
	EventTracker.trackUserAction("App Usage Skip");
	parent.activity.continueSetup();
	PreferenceStore.setFirstAppUsageSettingsSet(parent.activity, true);
	parent.activity.setUsageStatsEnabled(false);
    }

}
