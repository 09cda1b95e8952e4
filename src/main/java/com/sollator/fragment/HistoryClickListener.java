package com.sollator.fragment;

import android.view.View;

/**
 * History button: switches the screen to history mode and selects today. Selecting the day loads
 * it through the fragment's refresh.
 */
final class HistoryClickListener implements View.OnClickListener {
    private ChildLocationFragment fragment;

    HistoryClickListener(ChildLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ChildLocationFragment.showHistoryView(fragment);
        ChildLocationFragment.reloadHistory(fragment, true);
    }
}
