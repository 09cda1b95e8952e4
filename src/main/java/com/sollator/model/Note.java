package com.sollator.model;

/** One configuration entry (key and value) that a child's device reports. */
public final class Note {
    private final long deviceId;
    private final String key;
    private final String value;

    public Note(long deviceId, String key, String value) {
        this.deviceId = deviceId;
        this.key = key;
        this.value = value;
    }

    public final long getDeviceId() {
        return deviceId;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
