package com.sollator.fragment;

import java.util.List;

/**
 * Holds either a list with its label or an index; the index constructor leaves items and label
 * null.
 */
final class DeviceSnapshot {
    private String label;
    private List items = null;
    int index = 0;

    public DeviceSnapshot(SelectChildFragment fragment, List items, String label) {
        this.items = items;
        this.label = label;
    }

    public DeviceSnapshot(SelectChildFragment fragment, List items, int index) {
        this.index = index;
    }

    public final List getItems() {
        return this.items;
    }

    public final String getLabel() {
        return this.label;
    }
}
