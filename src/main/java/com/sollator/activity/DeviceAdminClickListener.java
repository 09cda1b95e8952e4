package com.sollator.activity;

import android.view.View;

/**
 * Button of the device-administration step: explains the activation again and asks for it.
 */
final class DeviceAdminClickListener implements View.OnClickListener {
    private SetupMemberActivity activity;

    DeviceAdminClickListener(SetupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showDeviceAdminDialog();
    }
}
