/*
 * Moves a shared history navigation state one entry forward on each tap, logging the tap as an
 * analytics event first. After advancing the index, it sets the enabled state of the previous and
 * next buttons. It then shows the new entry's title in the day label and asks the attached source,
 * if any, to refresh.
 */
package com.sollator.ui;

import android.content.Context;
import android.view.View;

import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;

final class NavigateHistoryListener implements View.OnClickListener {

    private HistoryNavigation navigation;
    private Context           context;

    NavigateHistoryListener(HistoryNavigation navigation, Context context) {
        this.navigation = navigation;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.trackNavigation("Navigate Calllog History");
        navigation.index++;
        if (navigation.index == 0) {
            PreferenceStore.getOrderLimits(context);
            if (navigation.previousButton != null) {
                navigation.previousButton.setEnabled(false);
            }
        }
        else {
            navigation.previousButton.setEnabled(true);
        }
        // The next button is disabled once the index reaches the last entry; with 5 entries, that
        // happens at index 4.
        if (navigation.index == navigation.entries.size() - 1) {
            if (navigation.nextButton != null) {
                navigation.nextButton.setEnabled(false);
            }
        }
        else {
            navigation.nextButton.setEnabled(true);
        }
        // The index must stay below entries.size().
        navigation.dayLabel.setText(navigation.entries.get(navigation.index).title);
        if (navigation.source != null) {
            navigation.source.refresh();
        }
    }
}
