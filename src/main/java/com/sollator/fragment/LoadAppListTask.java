package com.sollator.fragment;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

/**
 * Build apps inside the fragment in an async task, to keep the UI thread running smoothly.
 */
final class LoadAppListTask extends AsyncTask {

    /* Class Attributes */
    private ChildAppListFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment Parent fragment.
     */
    LoadAppListTask(ChildAppListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Building the app list.
     *
     * @param params unused
     * @return App Item list.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return fragment.buildAppItems();
    }

    /**
     * Update the UI when the task is finished.
     *
     * @param result List of app items
     */
    @Override
    protected void onPostExecute(Object result) {
        List items = (List) result;

        // Only a non-empty result arriving while the bar shows hides it and fires onAppListLoaded.
        // An empty result leaves the bar visible.
        if (fragment.progressBar.getVisibility() == View.VISIBLE && items.size() > 0) {
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.appListListener != null)
                fragment.appListListener.onAppListLoaded();
        }

        // An empty result keeps the previous rows instead of clearing them.
        if (items.size() > 0) {
            if (fragment.apps.size() > 0) {
                fragment.apps.clear();
            }
            fragment.apps.addAll(0, items);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Show the progress bar till the list is loaded
     */
    @Override
    protected void onPreExecute() {
        // Only the first load shows the bar, so later refreshes keep the current rows visible.
        if (fragment.apps.isEmpty())
            fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
