/*
 * Handles the yes button of the unlink dialog: it runs the base class's click handling, then
 * starts a ProviderCheckTask with the settings fragment as its listener and keeps the task on the
 * fragment.
 */
package com.sollator.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.sollator.geocode.ProviderCheckTask;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class UnlinkConfirmListener extends DefaultDismissListener {
    private UnlinkClickListener parentListener;

    UnlinkConfirmListener(UnlinkClickListener parentListener, WarningDialog dialog) {
        super(dialog);
        this.parentListener = parentListener;
    }

    public final void onClick(View view) {
        super.onClick(view);
        this.parentListener.fragment.unlinkTask = new ProviderCheckTask(this.parentListener.fragment.context, true);
        this.parentListener.fragment.unlinkTask.setListener(this.parentListener.fragment);
        // The thread pool executor lets the task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        this.parentListener.fragment.unlinkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
