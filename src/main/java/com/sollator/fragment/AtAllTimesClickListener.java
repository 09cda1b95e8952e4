package com.sollator.fragment;

import android.view.View;

import com.sollator.adapter.ApplicationItem;
import com.sollator.adapter.ApplicationViewHolder;
import com.sollator.geocode.EventTracker;
import com.sollator.account.SyncScheduler;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

/**
 * Implementing the default dismiss listener to set the selected flag and pass the application to the {@link SyncScheduler}
 */
final class AtAllTimesClickListener extends DefaultDismissListener {

    /* Class Attributes */
    private ChildAppItemClickListener clickListener;
    private ApplicationViewHolder holder;
    private int position;

    AtAllTimesClickListener(ChildAppItemClickListener clickListener, WarningDialog dialog, ApplicationViewHolder holder, int position) {
        super(dialog);

        this.clickListener = clickListener;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Track the user event, mark the selected application as blocked and pass it to the {@link SyncScheduler}.
     *
     * @param v view clicked
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (clickListener.fragment.fromSetupProcess)
            EventTracker.trackUserAction("Setup Member Block App");
        else
            EventTracker.trackUserAction("Block App");

        // Both the row and its backing item are marked, so the next click on this row takes the
        // selected branch at once.
        holder.lockView.setSelected(true);
        clickListener.fragment.apps.get(position).setSelected(true);
        // position was captured when the dialog opened. The patch is queued with that item's
        // application id.
        SyncScheduler.queueApplicationBlock(clickListener.fragment.context, clickListener.fragment.apps.get(position).getId());
    }
}
