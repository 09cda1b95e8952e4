package com.sollator.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

/**
 * Title, optional description and up to two buttons. A button shows only once it has been
 * configured; set*Text gives a button that only dismisses. The texts are resolved in the
 * constructor, and the buttons are applied when the dialog is first shown.
 */
public final class WarningDialog extends Dialog {

    private String               title;
    private String               description;
    private int                  positiveTextID;
    private int                  negativeTextID;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * A descriptionID of 0 shows no description.
     */
    public WarningDialog(Activity activity, int titleID, int descriptionID) {
        super(activity);
        this.title = getContext().getResources().getString(titleID);
        this.description = descriptionID != 0 ? getContext().getResources().getString(descriptionID) : null;
    }

    public WarningDialog(Activity activity, String title, String description) {
        super(activity);
        this.title = title;
        this.description = description;
    }

    /**
     * Fragment hosts lend their context, as ConfirmPasswordDialog does.
     */
    public WarningDialog(Fragment fragment, int titleID, int descriptionID) {
        super(fragment.getContext());
        this.title = getContext().getResources().getString(titleID);
        this.description = descriptionID != 0 ? getContext().getResources().getString(descriptionID) : null;
    }

    public WarningDialog(Fragment fragment, String title, String description) {
        super(fragment.getContext());
        this.title = title;
        this.description = description;
    }

    public final void setPositiveButton(int textID, View.OnClickListener listener) {
        positiveTextID = textID;
        positiveListener = listener;
    }

    public final void setNegativeButton(int textID, View.OnClickListener listener) {
        negativeTextID = textID;
        negativeListener = listener;
    }

    public final void setPositiveText(int textID) {
        setPositiveButton(textID, new DefaultDismissListener(this));
    }

    public final void setNegativeText(int textID) {
        setNegativeButton(textID, new DefaultDismissListener(this));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable by default: back and outside taps close it unless the caller turns that off.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning);
        Typeface typefaceHeavy = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-Heavy"));
        Typeface typefaceBook = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-Book"));
        TextView titleTextView = (TextView) findViewById(R.id.dialog_warning_title_tv);
        titleTextView.setTypeface(typefaceHeavy);
        titleTextView.setText(title);
        TextView descriptionTextView = (TextView) findViewById(R.id.dialog_warning_description_tv);
        descriptionTextView.setTypeface(typefaceBook);
        if (description != null) {
            descriptionTextView.setText(description);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }
        Button positive = (Button) findViewById(R.id.dialog_warning_positive_b);
        positive.setTypeface(typefaceHeavy);
        if (positiveTextID != 0) {
            positive.setText(positiveTextID);
            positive.setOnClickListener(positiveListener);
        } else {
            positive.setVisibility(View.GONE);
        }
        Button negative = (Button) findViewById(R.id.dialog_warning_negative_b);
        negative.setTypeface(typefaceHeavy);
        if (negativeTextID != 0) {
            negative.setText(negativeTextID);
            negative.setOnClickListener(negativeListener);
        } else {
            negative.setVisibility(View.GONE);
        }
    }
}
