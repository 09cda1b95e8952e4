/*
 * Handles taps on rows of the fragment's application list, using the row's view holder to tell
 * whether the application is already marked blocked. An unmarked row opens a two-button dialog,
 * but only while the device's stored blocked count is under the ordered limit. The dialog's
 * buttons receive this listener, the dialog and the row position as AtAllTimesClickListener and
 * SetTimeRangeClickListener. A marked row goes straight to the time settings, either through the
 * setup listener or by starting SubAdminActivity. The fragment field is package-visible so those
 * two button listeners can reach its state.
 */
package com.sollator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sollator.adapter.ApplicationItem;
import com.sollator.adapter.ApplicationViewHolder;
import com.sollator.activity.SubAdminActivity;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.PreferenceStore;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

import java.util.List;

/**
 * Offers to block an unblocked application, or opens the time settings of a blocked one.
 */
final class ChildAppItemClickListener implements AdapterView.OnItemClickListener {

    /* Class Arguments */
    final ChildAppListFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment Parent Fragment
     */
    ChildAppItemClickListener(ChildAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final ApplicationViewHolder holder = (ApplicationViewHolder) view.getTag(R.id.application_list_holder_tag);

        // The lock view's selected state decides the branch; AtAllTimesClickListener sets it to
        // true when the user blocks at all times.
        if (!holder.lockView.isSelected()) {

            List blockedApps = SollatorDao.getBlockedApplications(fragment.childId, fragment.context);
            int maxBlockedApps = PreferenceStore.getOrderLimits(fragment.context).getMaxBlockedApps();

            // The dialog opens only while the blocked count is strictly below the limit, e.g. with
            // a limit of 5 and 5 blocked apps the tap shows nothing. The dialog is kept on the
            // fragment so onDestroy can dismiss it.
            if (blockedApps.size() < maxBlockedApps) {
                fragment.timeRangeDialog = new WarningDialog(fragment, R.string.assign_time_range_dialog_title, R.string.assign_time_range_dialog_description);
                fragment.timeRangeDialog.setPositiveButton(R.string.at_all_times, new AtAllTimesClickListener(this, fragment.timeRangeDialog, holder, position));
                fragment.timeRangeDialog.setNegativeButton(R.string.set_time_range, new SetTimeRangeClickListener(this, fragment.timeRangeDialog, position));
                fragment.timeRangeDialog.show();
            }

        } else {

            if (fragment.fromSetupProcess) {
                // In setup the host activity decides what to do with the application id;
                // appListListener is set in onAttach only in setup mode.
                fragment.appListListener.onAppSelected(fragment.apps.get(position).getId());
            } else {
                Intent intent = new Intent(fragment.context, SubAdminActivity.class);
                Bundle bundle = new Bundle();
                // fragment_id 5 plus application_id are the extras SubAdminActivity receives here;
                // SetTimeRangeClickListener sends the same pair.
                bundle.putInt("fragment_id", 5);
                bundle.putLong("application_id", fragment.apps.get(position).getId());
                intent.putExtras(bundle);
                fragment.context.startActivity(intent);
            }
        }

        // Runs on every tap, including when the limit kept the dialog closed, so the list redraws.
        fragment.adapter.notifyDataSetChanged();
    }
}
