package com.sollator.fragment;

import android.view.View;

/**
 * The child is not on the list yet: the host opens the new-child form.
 */
final class NewChildClickListener implements View.OnClickListener {
    private SelectChildFragment fragment;

    NewChildClickListener(SelectChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onFinish();
        }
    }
}
