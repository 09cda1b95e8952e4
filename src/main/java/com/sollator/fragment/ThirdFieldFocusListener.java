/*
 * When the username field loses focus, rewrites it with leading and trailing whitespace removed;
 * gaining focus leaves the text as typed.
 */
package com.sollator.fragment;

import android.view.View;

final class ThirdFieldFocusListener implements View.OnFocusChangeListener {
    private SettingsEditFragment fragment;

    ThirdFieldFocusListener(SettingsEditFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            this.fragment.usernameEditText.setText(this.fragment.usernameEditText.getText().toString().trim());
        }

    }
}
