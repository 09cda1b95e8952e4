/*
 * Expands or collapses a row of the fragment's app-use list when it is tapped, then refreshes the
 * adapter and records a navigation event. The row's current state comes from the selected flag of
 * the toggle in the view holder tagged on the row. Detail items are built lazily the first time a
 * row expands.
 */
package com.sollator.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sollator.adapter.AppUseViewHolder;
import com.sollator.adapter.UsageDetail;
import com.sollator.geocode.EventTracker;
import com.zain.tammini.R;

import java.util.List;

final class AppUseItemClickListener implements AdapterView.OnItemClickListener {
    private ChildAppUseFragment fragment;

    AppUseItemClickListener(ChildAppUseFragment base) {
        fragment = base;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AppUseViewHolder holder = (AppUseViewHolder) view.getTag(R.id.application_use_list_holder_tag);
        if (!holder.expandToggle.isSelected()) {
            //
            // the row is currently collapsed
            //
            if (fragment.usageItems.get(position).getDetails() == null
                    || fragment.usageItems.get(position).getDetails().isEmpty()) {
                //
                // Build the application use detail data for display in the row
                //
                List<UsageDetail> detailItems = ChildAppUseFragment
                        .buildApplicationUseDetails(fragment, fragment.usageItems.get(position).getApplicationId());

                fragment.usageItems.get(position).setDetails(detailItems);
            }
            fragment.usageItems.get(position).setExpanded(true);
            holder.expandToggle.setSelected(true);
        } else {
            fragment.usageItems.get(position).setExpanded(false);
            holder.expandToggle.setSelected(false);
        }

        // Redraws the rows so they reflect the new expanded flags and details.
        fragment.adapter.notifyDataSetChanged();

        EventTracker.trackNavigation("Show App Use Detail");
    }

}
