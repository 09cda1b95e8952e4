/*
 * Explains why device admin rights or permissions are needed and, when its single button is
 * tapped, asks the hosting activity to start enabling them. The activity must implement
 * EnablePermissionsListener. It receives the same mode the dialog was created with, so it can tell
 * which request to start.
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
import com.zain.tammini.R;

public final class DeviceAdminDialog extends Dialog implements View.OnClickListener {

    private EnablePermissionsListener listener;
    /**
     * Either DialogMode.DEVICE_ADMIN or DialogMode.PERMISSIONS; any other value leaves the
     * layout's default description in place.
     */
    private int                       mode;

    public DeviceAdminDialog(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
        try {
            listener = (EnablePermissionsListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement EnablePermissionsListener");
        }
        // Not cancelable, so the back button or a tap outside can't skip the request.
        setCancelable(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_device_admin);
        Typeface typefaceHeavy = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-Heavy"));
        Button enable = (Button) findViewById(R.id.dialog_device_admin_b);
        enable.setTypeface(typefaceHeavy);
        enable.setOnClickListener(this);
        TextView description = (TextView) findViewById(R.id.dialog_device_admin_description_tv);
        if (mode == DialogMode.DEVICE_ADMIN) {
            description.setText(getContext().getResources().getString(R.string.device_admin_activation_explanation));
        }
        else if (mode == DialogMode.PERMISSIONS) {
            description.setText(getContext().getResources().getString(R.string.permissions_activation_explanation));
        }
    }

    @Override
    public final void onClick(View view) {
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        listener.onEnablePermissionsRequested(mode);
        dismiss();
    }
}
