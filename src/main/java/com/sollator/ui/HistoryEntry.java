/*
 * Holds a title and subtitle pair; both fields are public and mutable.
 */
package com.sollator.ui;

public final class HistoryEntry {

    public String title;
    public String subtitle;

    public HistoryEntry(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
