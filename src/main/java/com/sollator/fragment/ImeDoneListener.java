/*
 * Calls AccessFragment.attemptAccess when the keyboard's Done action fires, and returns false so
 * the editor still applies its default handling.
 */
package com.sollator.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeDoneListener implements TextView.OnEditorActionListener {
    private AccessFragment fragment;

    ImeDoneListener(AccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.attemptAccess();
        }
        return false;
    }
}
