/*
 * Handles taps on the account setup submit button. It hides the keyboard, then passes the trimmed
 * name to the host's listener or, if the name is empty, refocuses the field and shows an error
 * toast.
 */
package com.sollator.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zain.tammini.R;

final class SubmitClickListener implements View.OnClickListener {
    private AccountSetupFragment host;

    SubmitClickListener(final AccountSetupFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        final InputMethodManager imm = (InputMethodManager)
                host.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(host.nameField.getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // Input made only of spaces trims to empty and is rejected.
        final String name = host.nameField.getText().toString().trim();
        if (!name.equalsIgnoreCase("")) {
            host.setupListener.onNameEntered(name);
        } else {
            host.nameField.requestFocus();
            Toast.makeText(host.context, R.string.error_family_name_required, Toast.LENGTH_SHORT).show();
        }
    }
}
