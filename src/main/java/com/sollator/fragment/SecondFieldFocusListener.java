/*
 * When the email field loses focus, rewrites it with leading and trailing whitespace removed;
 * gaining focus leaves the text as typed.
 */
package com.sollator.fragment;

import android.view.View;

final class SecondFieldFocusListener implements View.OnFocusChangeListener {
    private SettingsEditFragment fragment;

    SecondFieldFocusListener(SettingsEditFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.fragment.emailEditText.setText(this.fragment.emailEditText.getText().toString().trim());
        }

    }
}
