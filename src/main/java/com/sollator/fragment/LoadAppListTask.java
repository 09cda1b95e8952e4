package com.sollator.fragment;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

/**
 * Build apps inside the fragment in an async task, to keep the UI thread running smoothly.
 */
final class LoadAppListTask extends AsyncTask {

    /* Class Attributes */
    private ChildAppListFragment f;

    /**
     * Constructor.
     *
     * @param f Parent fragment.
     */
    LoadAppListTask(ChildAppListFragment f) {
        super();
        this.f = f;
    }

    /**
     * Building the app list.
     *
     * @param params unused
     * @return App Item list.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return f.buildAppItems();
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
        if (f.progressBar.getVisibility() == View.VISIBLE && items.size() > 0) {
            f.progressBar.setVisibility(View.GONE);
            if (f.appListListener != null)
                f.appListListener.onAppListLoaded();
        }

        // An empty result keeps the previous rows instead of clearing them.
        if (items.size() > 0) {
            if (f.apps.size() > 0) {
                f.apps.clear();
            }
            f.apps.addAll(0, items);
            f.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Show the progress bar till the list is loaded
     */
    @Override
    protected void onPreExecute() {
        // Only the first load shows the bar, so later refreshes keep the current rows visible.
        if (f.apps.isEmpty())
            f.progressBar.setVisibility(View.VISIBLE);
    }
}
