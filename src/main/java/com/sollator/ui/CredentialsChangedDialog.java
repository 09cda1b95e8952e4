/*
 * Tells the user that their account credentials changed, choosing the explanation text from a
 * change mode and showing the stored account email. The caller supplies both the mode and the OK
 * button's click handler. What happens on OK, including whether the dialog closes, is therefore up
 * to the caller.
 */
package com.sollator.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.zain.tammini.R;

public final class CredentialsChangedDialog extends Dialog {

    private View.OnClickListener listener;
    /**
     * Expected to be one of the CredentialsChangeMode constants; any other value leaves the
     * description and email views with whatever the layout defines.
     */
    private int                  mode;

    public CredentialsChangedDialog(Context context, int credentialsChangeMode, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
        this.mode = credentialsChangeMode;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_credentials_changed);
        Typeface typefaceHeavy = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-Heavy"));
        Button ok = (Button) findViewById(R.id.dialog_credentials_changed_b);
        ok.setTypeface(typefaceHeavy);
        // No dismiss is added here; the caller's listener decides whether the dialog closes.
        ok.setOnClickListener(listener);
        TextView title = (TextView) findViewById(R.id.dialog_credentials_changed_title_tv);
        TextView description = (TextView) findViewById(R.id.dialog_credentials_changed_description_tv);
        TextView email = (TextView) findViewById(R.id.dialog_credentials_changed_email_tv);
        String emailString = PreferenceStore.getAccountEmail(getContext());
        // The title is the same for every mode; only the description differs, and all three known
        // modes show the same email.
        title.setText(getContext().getResources().getString(R.string.new_credentials_title));
        if (mode == CredentialsChangeMode.USERNAME_AND_PASSWORD) {
            description.setText(getContext().getResources().getString(R.string.new_credentials_username_and_password_description));
            email.setText(emailString);
        }
        else if (mode == CredentialsChangeMode.USERNAME) {
            description.setText(getContext().getResources().getString(R.string.new_credentials_username_description));
            email.setText(emailString);
        }
        else if (mode == CredentialsChangeMode.PASSWORD) {
            description.setText(getContext().getResources().getString(R.string.new_credentials_password_username_description));
            email.setText(emailString);
        }
    }
}
