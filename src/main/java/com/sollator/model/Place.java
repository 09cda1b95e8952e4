/*
 * Holds one saved place as an immutable value: an id, a name, an address and a coordinate pair.
 * They are set once by the constructor and read back through plain getters.
 */
package com.sollator.model;

/**
 * A saved place (waypoint) of the account.
 */
public final class Place {
    private final long id;
    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;

    /**
     * No argument is checked or converted, so a null name or address is accepted, and the
     * coordinates keep the exact doubles given.
     */
    public Place(long id, String name, String address, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getAddress() {
        return address;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
}
