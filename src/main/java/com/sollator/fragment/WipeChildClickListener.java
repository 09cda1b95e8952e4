/*
 * Confirm action of the wipe warning dialog. After the base DefaultDismissListener handles the
 * click, it logs the action and starts a WipeDeviceTask in wipe mode with the fragment's password.
 * The task is stored in the fragment's deleteTask field.
 */
package com.sollator.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.sollator.geocode.EventTracker;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class WipeChildClickListener extends DefaultDismissListener {
    private ChildSettingsFragment fragment;

    WipeChildClickListener(ChildSettingsFragment fragment, WarningDialog dialog) {
        super(dialog);
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        EventTracker.trackUserAction("Wiping Child");
        fragment.deleteTask = new WipeDeviceTask(fragment, true, fragment.password);
        fragment.deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
