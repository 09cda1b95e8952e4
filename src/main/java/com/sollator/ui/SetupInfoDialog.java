/*
 * Shows the final step of setup with the stored account email, and tells the hosting activity when
 * the user taps its button. The activity must implement SetupInfoListener; the cast in the
 * constructor throws otherwise. Text is chosen from the stored running mode in onCreate. The
 * button callback runs before the dialog dismisses itself.
 */
package com.sollator.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.RunningMode;
import com.zain.tammini.R;

public final class SetupInfoDialog extends Dialog implements View.OnClickListener {

    private SetupInfoListener listener;

    /**
     * Cancelable by default, so the user can leave without onSetupFinished being called.
     */
    public SetupInfoDialog(Activity activity) {
        super(activity);
        try {
            listener = (SetupInfoListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SetupInfoListener");
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setup_info);
        // The heavy font is applied only to the button.
        Typeface typefaceHeavy = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-Heavy"));
        Button enable = (Button) findViewById(R.id.dialog_setup_info_b);
        enable.setTypeface(typefaceHeavy);
        enable.setOnClickListener(this);
        TextView description1 = (TextView) findViewById(R.id.dialog_setup_info_description_1_tv);
        TextView description2 = (TextView) findViewById(R.id.dialog_setup_info_description_2_tv);
        TextView email = (TextView) findViewById(R.id.dialog_setup_info_email_tv);
        String emailString = PreferenceStore.getAccountEmail(getContext());
        // ADMIN and MEMBER get identical text; any other running mode leaves the three text views
        // with their layout defaults.
        RunningMode mode = PreferenceStore.getRunningMode(getContext());
        if (mode == RunningMode.ADMIN) {
            description1.setText(getContext().getResources().getString(R.string.setup_finish_title));
            description2.setText(getContext().getResources().getString(R.string.setup_finish_username_description));
            email.setText(emailString);
        }
        else if (mode == RunningMode.MEMBER) {
            description1.setText(getContext().getResources().getString(R.string.setup_finish_title));
            description2.setText(getContext().getResources().getString(R.string.setup_finish_username_description));
            email.setText(emailString);
        }
    }

    @Override
    public final void onClick(View view) {
        // Notifies the activity first, then closes the dialog.
        listener.onSetupFinished();
        dismiss();
    }
}
