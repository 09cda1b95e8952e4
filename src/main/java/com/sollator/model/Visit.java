package com.sollator.model;

/**
 * One call-log entry of a child's device. The start date is a timestamp string; a duration of 0 or
 * less shows no duration.
 */
public final class Visit {
    private final long deviceId;
    private final String number;
    private final CallType kind;
    private final String startDate;
    private final long durationSeconds;

    public Visit(long deviceId, String number, CallType kind, String startDate, long durationSeconds) {
        this.deviceId = deviceId;
        this.number = number;
        this.kind = kind;
        this.startDate = startDate;
        this.durationSeconds = durationSeconds;
    }

    public final long getDeviceId() {
        return deviceId;
    }

    public final String getNumber() {
        return number;
    }

    public final CallType getKind() {
        return kind;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final long getDurationSeconds() {
        return durationSeconds;
    }
}
