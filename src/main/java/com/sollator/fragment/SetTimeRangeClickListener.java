/*
 * Handles the dialog's set-time-range button: after the base dismiss listener's click runs, it
 * logs the user action and opens the time settings of the tapped application. In setup the id goes
 * to the host's ChildAppListListener; otherwise SubAdminActivity starts with the same extras
 * ChildAppItemClickListener sends for blocked rows.
 */
package com.sollator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollator.adapter.ApplicationItem;
import com.sollator.activity.SubAdminActivity;
import com.sollator.geocode.EventTracker;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

/**
 * Implementing the default dismiss listener and sending an intent to the fragment activity
 */
final class SetTimeRangeClickListener extends DefaultDismissListener {

    /* Class Attributes */
    private ChildAppItemClickListener clickListener;
    /**
     * Index into the fragment's apps list, captured when the dialog was built and read only on
     * click.
     */
    private int position;

    SetTimeRangeClickListener(ChildAppItemClickListener clickListener, WarningDialog dialog, int position) {
        super(dialog);

        this.clickListener = clickListener;
        this.position = position;
    }

    /**
     * Track User action and send an intent with the selected app data bundle.
     *
     * @param v view clicked
     */
    @Override
    public void onClick(View v) {
        // Runs the base click with the dialog given to the constructor before tracking and
        // navigating.
        super.onClick(v);

        if (clickListener.fragment.fromSetupProcess)
            EventTracker.trackUserAction("Setup Member Set time range");
        else
            EventTracker.trackUserAction("Set time range");

        // Unlike the at-all-times button, this one does not mark the item selected; the
        // application is only opened for its schedule.
        if (clickListener.fragment.fromSetupProcess) {
            // appListListener is set in onAttach in setup mode when the host context is an
            // Activity.
            clickListener.fragment.appListListener.onAppSelected(clickListener.fragment.apps.get(position).getId());
        } else {
            Intent intent = new Intent(clickListener.fragment.context, SubAdminActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fragment_id", 5);
            bundle.putLong("application_id", clickListener.fragment.apps.get(position).getId());
            intent.putExtras(bundle);
            clickListener.fragment.context.startActivity(intent);
        }
    }
}
