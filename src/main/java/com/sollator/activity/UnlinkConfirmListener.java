/*
 * Yes button of the unlink confirmation. It runs the base dialog handling, then creates a
 * ProviderCheckTask for the child activity with the flag set to true, and stores it in the
 * activity's unlinkTask.
 */
package com.sollator.activity;

import android.os.AsyncTask;
import android.view.View;

import com.sollator.geocode.ProviderCheckTask;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class UnlinkConfirmListener extends DefaultDismissListener {
    private UnlinkClickListener unlinkListener;

    UnlinkConfirmListener(UnlinkClickListener unlinkListener, WarningDialog dialog) {
        super(dialog);
        this.unlinkListener = unlinkListener;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);

        // Trigger unlink
        unlinkListener.activity.unlinkTask = new ProviderCheckTask(unlinkListener.activity, true);
        // The activity is set as listener before the task runs, so it is attached before any
        // result can arrive.
        unlinkListener.activity.unlinkTask.setListener(unlinkListener.activity);
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so the
        // task doesn't wait behind other tasks.
        unlinkListener.activity.unlinkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
