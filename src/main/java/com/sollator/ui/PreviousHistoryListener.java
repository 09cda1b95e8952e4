package com.sollator.ui;

import android.content.Context;
import android.view.View;

import com.sollator.geocode.EventTracker;

/**
 * Moves the shared history position back by one day, then updates both buttons, the day label and
 * the source. The counterpart of NavigateHistoryListener, which moves forward.
 */
final class PreviousHistoryListener implements View.OnClickListener {

    private HistoryNavigation navigation;
    private Context           context;

    PreviousHistoryListener(HistoryNavigation navigation, Context context) {
        this.navigation = navigation;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.trackNavigation(navigation.historyTag);
        // The button is disabled on the oldest day, so the index stays at 0 or above.
        navigation.index--;
        navigation.updateButtons(context);
    }
}
