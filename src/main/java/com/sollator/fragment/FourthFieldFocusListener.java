/*
 * When the password field loses focus, rewrites it with leading and trailing whitespace removed;
 * gaining focus leaves the text as typed.
 */
package com.sollator.fragment;

import android.view.View;

final class FourthFieldFocusListener implements View.OnFocusChangeListener {
    private SettingsEditFragment fragment;

    FourthFieldFocusListener(SettingsEditFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.fragment.passwordEditText.setText(this.fragment.passwordEditText.getText().toString().trim());
        }

    }
}
