/*
 * Holds one reported position as an immutable value. The constructor sets the device id, both
 * coordinates and the time once, and each getter returns its field with no conversion.
 */
package com.sollator.model;

/** One location reported by a child's device; the time is a timestamp string. */
public final class LocationFix {
    private final long deviceId;
    private final double latitude;
    private final double longitude;
    private final String locationTime;

    /**
     * Nothing is checked here: out-of-range coordinates or a malformed time string are stored
     * exactly as passed.
     */
    public LocationFix(long deviceId, double latitude, double longitude, String locationTime) {
        this.deviceId = deviceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationTime = locationTime;
    }

    public final long getDeviceId() {
        return deviceId;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final String getLocationTime() {
        return locationTime;
    }
}
