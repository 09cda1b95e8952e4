/*
 * Click handler for the location step of member setup. If location services are off, it shows a
 * warning with a go-to-settings button and a skip button. Otherwise it completes the step and
 * stores MEMBER_COMPLETED as the setup stage. It then opens the welcome screen with its finish
 * action and closes the setup screen with result 888.
 */
package com.sollator.activity;

import android.content.Intent;
import android.view.View;

import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.SetupMode;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

final class SetupLocationClickListener implements View.OnClickListener {
    /**
     * Package-visible so LocationSettingsListener can start the settings screen from this
     * activity.
     */
    final SetupMemberActivity activity;

    SetupLocationClickListener(SetupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!AppUtils.isLocationEnabled(activity)) {
            WarningDialog dialog = new WarningDialog(activity, activity.getResources()
                    .getString(R.string.warning_network_location_not_enabled_dialog_title),
                    activity.getResources().getString(R.string.warning_network_location_not_enabled_dialog_description));
            // The listener gets this object rather than the activity, and reaches the activity
            // through the field above.
            dialog.setPositiveButton(R.string.go_to_settings, new LocationSettingsListener(this, dialog));
            dialog.setNegativeButton(R.string.skip, new LocationSkipListener(this, dialog));
            dialog.show();
        } else {
            activity.completeLocationStep();
            PreferenceStore.setSetupUserStep(activity, SetupMode.MEMBER_COMPLETED);

            Intent intent = new Intent(activity, WelcomeActivity.class);
            intent.setAction(WelcomeActivity.actionDisplayFinish);
            activity.startActivity(intent);

            // Result 888 also closes the BaseActivity that started the setup screen, through its
            // onActivityResult.
            activity.closeWithResult();
        }
    }
}
