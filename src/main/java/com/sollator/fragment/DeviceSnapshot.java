package com.sollator.fragment;

import com.sollator.model.Attachment;

import java.util.List;

/**
 * Holds the loaded members, an error message or a refusal's sub-code; the sub-code constructor
 * leaves members and message null.
 */
final class DeviceSnapshot {
    private String errorMessage;
    private List<Attachment> items = null;
    int subCode = 0;

    public DeviceSnapshot(SelectChildFragment fragment, List<Attachment> items, String errorMessage) {
        this.items = items;
        this.errorMessage = errorMessage;
    }

    public DeviceSnapshot(SelectChildFragment fragment, List<Attachment> items, int subCode) {
        this.subCode = subCode;
    }

    public final List<Attachment> getItems() {
        return this.items;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }
}
