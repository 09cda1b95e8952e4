/*
 * Positive button of a permission warning on member setup. It runs the base dialog handling, logs
 * the choice and opens this app's system settings page, passing request code 4.
 */
package com.sollator.activity;

import android.view.View;

import com.sollator.geocode.AppUtils;
import com.sollator.geocode.EventTracker;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class PermissionSettingsListener extends DefaultDismissListener {
    private SetupMemberActivity activity;

    PermissionSettingsListener(SetupMemberActivity activity, WarningDialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        EventTracker.trackUserAction("App Permissions Go To Settings");
        AppUtils.openAppSettings(activity, 4);
    }
}
