/*
 * Skip button of the usage-access warning in SetupMemberActivity: it logs the skip and continues
 * setup, then records the usage settings step as done and usage stats as disabled, the same steps
 * as UsageSkipClickListener.
 */
package com.sollator.activity;

import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;

final class SetupMemberUsageSkipListener
    extends DefaultDismissListener
{

    private SetupMemberActivity activity;

    SetupMemberUsageSkipListener(final SetupMemberActivity activity, final WarningDialog dialog) {
	super(dialog);
	this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
	super.onClick(v);
	EventTracker.trackUserAction("App Usage Skip");
	activity.continueSetup();
	PreferenceStore.setFirstAppUsageSettingsSet(activity, true);
	activity.setUsageStatsEnabled(false);
    }

}
