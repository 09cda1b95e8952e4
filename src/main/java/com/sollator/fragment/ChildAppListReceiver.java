package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Refreshes the application list on content changed.
 */
final class ChildAppListReceiver extends BroadcastReceiver {

    /* Class Attributes */
    private ChildAppListFragment fragment;

    /**
     * Constructor taking the parent {@link ChildAppListFragment}.
     *
     * @param fragment Parent fragment
     */
    ChildAppListReceiver(ChildAppListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Application syncs rebuild the whole list; configuration syncs only update the banner.
        if (intent.getAction().equals("application_synchronized")) {
            // The new task replaces fragment.loadTask, so onDetach cancels this latest one.
            fragment.loadTask = new LoadAppListTask(fragment);
            fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (intent.getAction().equals("device_configuration_synchronized")) {
            fragment.updateDisabledBanner();
        }
    }
}
