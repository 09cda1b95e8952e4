/*
 * Relays the finish button's click to the fragment's SetupFinishListener; when the fragment has no
 * listener, for example outside an activity, the click does nothing.
 */
package com.sollator.fragment;

import android.view.View;

final class SetupFinishClickListener implements View.OnClickListener {
    private SetupUserFinishFragment fragment;

    SetupFinishClickListener(SetupUserFinishFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (this.fragment.finishListener != null) {
            this.fragment.finishListener.onSetupFinish();
        }

    }
}
