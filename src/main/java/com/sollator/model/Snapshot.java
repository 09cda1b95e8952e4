package com.sollator.model;

/**
 * An application installed on a child's device, with its block state. getCapturedAt is the
 * application id, getCarrier its label, getScreenshot its icon (PNG or null), getAppVersion its
 * package name (what AppMonitor compares with the app in front), isCharging the
 * blocked flag and getCountryCode the block schedule JSON (null, "" or "[]" = blocked at all times).
 */
public final class Snapshot {
    private final long id;
    private final long deviceId;
    private final String name;
    private final byte[] icon;
    private final String packageName;
    private final boolean blocked;
    private final String blockRanges;

    public Snapshot(long id, long deviceId, String name, byte[] icon, String packageName, boolean blocked,
                    String blockRanges) {
        this.id = id;
        this.deviceId = deviceId;
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.blocked = blocked;
        this.blockRanges = blockRanges;
    }

    public final long getCapturedAt() {
        return id;
    }

    public final long getDeviceId() {
        return deviceId;
    }

    public final String getCarrier() {
        return name;
    }

    public final byte[] getScreenshot() {
        return icon;
    }

    public final String getAppVersion() {
        return packageName;
    }

    public final boolean isCharging() {
        return blocked;
    }

    public final String getCountryCode() {
        return blockRanges;
    }
}
