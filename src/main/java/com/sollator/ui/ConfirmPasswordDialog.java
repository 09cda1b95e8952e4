/*
 * Shows a non-cancelable dialog that asks the user to re-enter their password on behalf of a
 * fragment. The fragment itself must implement ConfirmPasswordListener; the constructor casts it
 * and throws a ClassCastException naming the fragment otherwise. onCreate inflates the layout and
 * gives the dialog to two click listeners. Those listeners read its package-visible listener,
 * passwordField and activity fields, so the fields must be set before the buttons are used.
 */
package com.sollator.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

public final class ConfirmPasswordDialog extends Dialog {

    /**
     * Package-visible so the click listeners can reach the callback, the password field and the
     * activity without getters.
     */
    ConfirmPasswordListener listener;
    EditText                passwordField;
    Activity                activity;

    public ConfirmPasswordDialog(Fragment fragment) {
        super(fragment.getContext());
        // Kept as the context for the error toast that the confirm listener shows on empty input.
        this.activity = fragment.getActivity();
        try {
            listener = (ConfirmPasswordListener) fragment;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement ConfirmPasswordListener");
        }
        // The back button and taps outside don't close it; only the two buttons do.
        setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_password);
        Typeface typefaceOblique = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-BookOblique"));
        passwordField = (EditText) findViewById(R.id.sollator_dialog_confirm_password_et);
        passwordField.setTypeface(typefaceOblique);
        TextView description = (TextView) findViewById(R.id.confirm_password_description_tv);
        description.setText(getContext().getResources().getString(R.string.confirm_password_username_description));
        Button confirm = (Button) findViewById(R.id.dialog_sollator_do_confirm_password_b);
        confirm.setOnClickListener(new ConfirmPasswordClickListener(ConfirmPasswordDialog.this));
        Button cancel = (Button) findViewById(R.id.dialog_sollator_cancel_confirm_password_b);
        cancel.setOnClickListener(new CancelPasswordClickListener(ConfirmPasswordDialog.this));
        TextView forgotPassword = (TextView) findViewById(R.id.sollator_dialog_confirm_forgot_password_tv);
        // Lets links in the forgot-password text respond to taps.
        forgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
