/*
 * Gives the keyboard's Done action on the child name field the same effect as the Next button:
 * hide the keyboard, then submit through CreateChildFragment.submitName.
 */
package com.sollator.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class CreateChildEditorActionListener implements TextView.OnEditorActionListener {
    private CreateChildFragment fragment;

    CreateChildEditorActionListener(CreateChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other editor actions are ignored here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) fragment.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.nameField
                    .getWindowToken(), 0);
            CreateChildFragment.submitName(fragment);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for Done
        // still runs.
        return false;
    }
}
