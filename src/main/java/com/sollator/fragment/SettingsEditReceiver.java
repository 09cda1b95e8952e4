/*
 * Reacts to local broadcasts for the settings edit screen. When the device update finishes, it
 * dismisses the fragment's progress dialog and then shows the error or reports the save to
 * editCallback. A device sync rebuilds the member list, and an admin sync refills the form fields.
 */
package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SettingsEditReceiver extends BroadcastReceiver {
    private SettingsEditFragment fragment;

    SettingsEditReceiver(SettingsEditFragment fragment) {
        this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("intent_update_device_finished")) {
            this.fragment.dismissProgress();
            if (intent.getStringExtra("extra_update_device_error") != null) {
                Toast.makeText(context, intent.getStringExtra("extra_update_device_error"), Toast.LENGTH_SHORT).show();
            } else {
                // UpdateDeviceTask only ever puts these flags as true, so a missing extra reads as
                // false, meaning that kind of field did not change.
                boolean emailChanged = intent.getBooleanExtra("extra_update_device_email_changed", false);
                boolean passwordChanged = intent.getBooleanExtra("extra_update_device_password_changed", false);
                this.fragment.editCallback.onSaved(emailChanged, passwordChanged);
            }
        } else if (intent.getAction().equals("device_synchronized")) {
            // The list is cleared first so that populateChildList rebuilds it rather than
            // appending to the old entries.
            this.fragment.memberList.clear();
            this.fragment.populateChildList();
        } else if (intent.getAction().equals("admin_synchronized")) {
            this.fragment.populateFields();
        }
    }
}
