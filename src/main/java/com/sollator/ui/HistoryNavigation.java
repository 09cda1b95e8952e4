package com.sollator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zain.tammini.R;

import java.util.List;

/**
 * Day picker of the history screens: previous button, day label, next button. The days come from
 * the source, oldest first, so index 0 is the oldest day and the last index is today. The button
 * listeners change the package-private fields directly.
 */
public final class HistoryNavigation extends LinearLayout {

    int             index = 0;
    List<HistoryEntry> entries;
    View            previousButton;
    View            nextButton;
    TextView        dayLabel;
    HistoryProvider source;
    /**
     * Event name logged when the user moves to another day.
     */
    String          historyTag;

    public HistoryNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_history_navigation, this);
        previousButton = findViewById(R.id.history_navigation_previous_b);
        dayLabel = (TextView) findViewById(R.id.history_navigation_day_tv);
        nextButton = findViewById(R.id.history_navigation_next_b);
        previousButton.setOnClickListener(new PreviousHistoryListener(this, context));
        nextButton.setOnClickListener(new NavigateHistoryListener(this, context));
    }

    public final void setSource(HistoryProvider source) {
        this.source = source;
    }

    public final void setHistoryTag(String historyTag) {
        this.historyTag = historyTag;
    }

    /**
     * Rebuilds the days from the source. The index is kept, but pulled back inside the new list
     * when that list is shorter.
     */
    public final void reload() {
        entries = source != null ? source.getEntries() : null;
        if (entries != null && index > entries.size() - 1) {
            index = entries.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
    }

    /**
     * Rebuilds the days and shows the selected one again.
     */
    public final void reload(Context context) {
        reload();
        updateButtons(context);
    }

    /**
     * Drops the days until the next reload. The index is kept.
     */
    public final void clear() {
        entries = null;
    }

    public final List<HistoryEntry> getEntries() {
        return entries;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Selects today, the last entry, and shows it.
     */
    public final void goToLatest(Context context) {
        if (entries == null) {
            reload();
        }
        if (entries != null) {
            index = entries.size() - 1;
        }
        updateButtons(context);
    }

    /**
     * Enables each button only when there is a day in its direction, shows the selected day's
     * title and lets the source load that day. Without days, both buttons are disabled, the label
     * is empty and nothing is loaded.
     */
    public final void updateButtons(Context context) {
        if (entries == null || entries.isEmpty()) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            dayLabel.setText("");
            return;
        }
        previousButton.setEnabled(index > 0);
        nextButton.setEnabled(index < entries.size() - 1);
        dayLabel.setText(entries.get(index).title);
        if (source != null) {
            source.refresh();
        }
    }
}
