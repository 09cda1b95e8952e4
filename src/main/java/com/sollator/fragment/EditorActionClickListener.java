/*
 * Forwards a click to the edit fragment's callback as a cancel, and does nothing while no callback
 * is set.
 */
package com.sollator.fragment;

import android.view.View;

final class EditorActionClickListener implements View.OnClickListener {
    private SettingsEditFragment fragment;

    EditorActionClickListener(SettingsEditFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (this.fragment.editCallback != null) {
            this.fragment.editCallback.onCancel();
        }

    }
}
