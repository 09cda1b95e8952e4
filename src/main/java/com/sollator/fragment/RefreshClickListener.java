package com.sollator.fragment;

import android.view.View;

/**
 * Floating button of history mode: leaves the history and shows the last location again.
 */
final class RefreshClickListener implements View.OnClickListener {
    private ChildLocationFragment fragment;

    RefreshClickListener(ChildLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showLastLocationView();
        fragment.updateLocationView();
    }
}
