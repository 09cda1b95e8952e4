/*
 * Builds a title-less billing dialog whose title and description text are cleared and whose single
 * button closes it through InAppBillingClickListener.
 */
package com.sollator.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zain.tammini.R;

public final class InAppBillingDialog extends Dialog {

    /**
     * The class is final and this constructor protected, so only code in this package can create
     * an instance.
     */
    protected InAppBillingDialog() {
        super(null);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_in_app_billing);
        TextView title = (TextView) findViewById(R.id.dialog_in_app_billing_title_tv);
        title.setText(null);
        TextView description = (TextView) findViewById(R.id.dialog_in_app_billing_description_tv);
        description.setText(null);
        Button ok = (Button) findViewById(R.id.dialog_sollator_in_app_billing_b);
        ok.setOnClickListener(new InAppBillingClickListener(InAppBillingDialog.this));
    }
}
