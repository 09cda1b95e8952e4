package com.sollator.ui;

import java.util.List;

/**
 * Supplies history rows and offers a refresh hook.
 */
public interface HistoryProvider {

    List<HistoryEntry> getEntries();
    void refresh();
}
