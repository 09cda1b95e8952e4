/*
 * Handles the keyboard's done action on the account setup name field. It hides the keyboard and
 * passes the trimmed name to the host's listener. When the name is empty, it refocuses the field
 * and shows an error toast, the same check SubmitClickListener makes.
 */
package com.sollator.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zain.tammini.R;

final class EditorActionListener implements TextView.OnEditorActionListener {
    private AccountSetupFragment host;

    EditorActionListener(final AccountSetupFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean handled = false;
        // Other editor actions skip all of this and return false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final InputMethodManager imm = (InputMethodManager)
                    host.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(host.nameField.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            final String name = host.nameField.getText().toString().trim();
            // The name is trimmed first, so input made only of spaces counts as empty.
            if (!name.equalsIgnoreCase("")) {
                host.setupListener.onNameEntered(name);
            } else {
                host.nameField.requestFocus();
                Toast.makeText(host.context, R.string.error_family_name_required, Toast.LENGTH_SHORT).show();
            }

            handled = false;
        }
        return handled;
    }
}
