/*
 * When the name field loses focus, rewrites it with leading and trailing whitespace removed;
 * gaining focus leaves the text untouched.
 */
package com.sollator.fragment;

import android.view.View;

final class FirstFieldFocusListener implements View.OnFocusChangeListener {
    private SettingsEditFragment fragment;

    FirstFieldFocusListener(SettingsEditFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.fragment.nameEditText.setText(this.fragment.nameEditText.getText().toString().trim());
        }

    }
}
