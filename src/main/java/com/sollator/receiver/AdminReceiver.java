package com.sollator.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollator.activity.LockerActivity;
import com.sollator.activity.LockerType;

/**
 * Device administrator of the child's phone. A request to remove it brings up the
 * DEVICE_ADMINISTRATOR locker, which removes the administrator itself after the parent's password.
 */
public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        Intent lockIntent = new Intent(context, LockerActivity.class);
        lockIntent.setAction("action_lock");
        Bundle bundle = new Bundle();
        bundle.putInt("extra_lock_mode", LockerType.DEVICE_ADMINISTRATOR.getValue());
        lockIntent.putExtras(bundle);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(lockIntent);
        return null;
    }
}
