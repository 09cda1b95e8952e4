package com.sollator.ui;

import java.util.List;

/**
 * Supplies history rows as a raw List and offers a refresh hook.
 */
public interface HistoryProvider {

    List getEntries();
    void refresh();
}
