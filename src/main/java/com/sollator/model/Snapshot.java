package com.sollator.model;

/**
 * An application installed on a child's device, with its block state. The icon is PNG bytes or
 * null; the package name is what AppMonitor compares with the app in front; the block ranges are
 * the block schedule JSON (null, "" or "[]" = blocked at all times).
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

    public final long getId() {
        return id;
    }

    public final long getDeviceId() {
        return deviceId;
    }

    public final String getName() {
        return name;
    }

    public final byte[] getIcon() {
        return icon;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final String getBlockRanges() {
        return blockRanges;
    }
}
