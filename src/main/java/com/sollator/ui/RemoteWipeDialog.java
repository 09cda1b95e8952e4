/*
 * Asks the user for their password before a remote wipe, in a non-cancelable dialog owned by a
 * fragment that must implement RemoteWipeListener. onCreate wires the wipe button to
 * WipeConfirmClickListener and the cancel button to WipeCancelClickListener. Both listeners read
 * this dialog's package-visible fields rather than receiving values.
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

public final class RemoteWipeDialog extends Dialog {

    /**
     * Package-visible for the click listeners; activity is the context for the empty-password
     * toast.
     */
    RemoteWipeListener listener;
    EditText           passwordField;
    Activity           activity;

    public RemoteWipeDialog(Fragment fragment) {
        super(fragment.getContext());
        this.activity = fragment.getActivity();
        try {
            listener = (RemoteWipeListener) fragment;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString() + " must implement RemoteWipeListener");
        }
        // Only the two buttons can close it; the back button and taps outside are ignored.
        setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remote_wipe);
        Typeface typefaceOblique = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-BookOblique"));
        passwordField = (EditText) findViewById(R.id.sollator_dialog_wipe_password_et);
        // The password field uses the oblique font loaded from the app's assets.
        passwordField.setTypeface(typefaceOblique);
        Button wipe = (Button) findViewById(R.id.dialog_sollator_do_wipe_b);
        wipe.setOnClickListener(new WipeConfirmClickListener(RemoteWipeDialog.this));
        Button cancel = (Button) findViewById(R.id.dialog_sollator_cancel_wipe_b);
        cancel.setOnClickListener(new WipeCancelClickListener(RemoteWipeDialog.this));
        TextView forgotPassword = (TextView) findViewById(R.id.sollator_dialog_forgot_password_tv);
        // Makes links in the forgot-password text clickable.
        forgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
