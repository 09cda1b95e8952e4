/*
 * Shows a simple message dialog whose title, description and button label come from string
 * resource IDs given at construction. The strings are resolved in the constructor, so a bad ID
 * fails there rather than when the dialog is shown. The button only closes the dialog, through
 * InfoDialogClickListener.
 */
package com.sollator.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zain.tammini.R;

public final class InfoDialog extends Dialog {

    private String title;
    private String description;
    private String buttonText;
    private InfoDialogListener listener;
    /**
     * Passed to the button's setAllCaps, which decides whether its label is shown in capitals.
     */
    private boolean            allCaps;

    public InfoDialog(Activity activity, int titleID, int descID, int buttonID, boolean isAllCaps) {
        super(activity);
        this.title = getContext().getResources().getString(titleID);
        this.description = getContext().getResources().getString(descID);
        this.buttonText = getContext().getResources().getString(buttonID);
        this.allCaps = isAllCaps;
        // The activity must implement InfoDialogListener; otherwise construction throws a
        // ClassCastException naming the activity.
        try {
            listener = (InfoDialogListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement InfoDialogListener");
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info);
        TextView titleTextView = (TextView) findViewById(R.id.dialog_sollator_info_title_tv);
        titleTextView.setText(title);
        TextView descriptionTextView = (TextView) findViewById(R.id.dialog_sollator_info_description_tv);
        descriptionTextView.setText(description);
        Button ok = (Button) findViewById(R.id.dialog_sollator_info_b);
        ok.setText(buttonText);
        ok.setAllCaps(allCaps);
        ok.setOnClickListener(new InfoDialogClickListener(InfoDialog.this));
    }
}
