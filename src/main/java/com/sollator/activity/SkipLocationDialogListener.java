/*
 * Skip button of a location warning on member setup. It runs the base dialog handling, logs the
 * skip, marks the location step complete anyway and continues setup.
 */
package com.sollator.activity;

import android.view.View;

import com.sollator.geocode.EventTracker;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class SkipLocationDialogListener extends DefaultDismissListener {
    private SetupMemberActivity activity;

    SkipLocationDialogListener(SetupMemberActivity activity, WarningDialog dialog) {
        super(dialog);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        EventTracker.trackUserAction("Location Service Skip");
        activity.completeLocationStep();
        activity.continueSetup();
    }
}
