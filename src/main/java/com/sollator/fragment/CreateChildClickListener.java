/*
 * Handles the Next button on the create-child screen. It hides the soft keyboard using the name
 * field's window token, then lets CreateChildFragment.submitName validate the name and notify the
 * listener.
 */
package com.sollator.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CreateChildClickListener implements View.OnClickListener {
    private CreateChildFragment fragment;

    CreateChildClickListener(CreateChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) fragment.context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.nameField.getWindowToken(), 0);
        CreateChildFragment.submitName(fragment);
    }
}
