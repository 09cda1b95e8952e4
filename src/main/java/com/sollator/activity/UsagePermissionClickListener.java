/*
 * Checks usage stats access when the user continues in SetupMemberActivity. From Lollipop on,
 * missing access opens a warning dialog and returns, and its buttons, UsageSettingsClickListener
 * and UsageSkipClickListener, take over. Granted access is recorded before setup continues. Below
 * Lollipop, setup continues at once with nothing recorded.
 */
package com.sollator.activity;

import android.os.Build;
import android.view.View;

import com.sollator.ui.WarningDialog;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.zain.tammini.R;

final class UsagePermissionClickListener
    implements View.OnClickListener
{

    /**
     * Package-private so the dialog button listeners can reach the activity through this listener.
     */
    final SetupMemberActivity activity;

    UsagePermissionClickListener(final SetupMemberActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    if (!AppUtils.hasUsageStatsAccess(activity, true)) {
		final WarningDialog warningDialog = new WarningDialog(activity, activity.getResources().getString(R.string.warning_usage_statistics_access_not_enabled_dialog_title), activity.getResources().getString(R.string.warning_usage_statistics_access_not_enabled_dialog_description));
		warningDialog.setPositiveButton(R.string.go_to_settings, new UsageSettingsClickListener(this, warningDialog));
		warningDialog.setNegativeButton(R.string.skip, new UsageSkipClickListener(this, warningDialog));
		warningDialog.show();
		return;
	    }
	    else {
		this.activity.setUsageStatsEnabled(true);
		PreferenceStore.setFirstAppUsageSettingsSet(this.activity, true);
	    }
	}
	activity.continueSetup();
    }
}
