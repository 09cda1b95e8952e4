/*
 * Locker kinds, each with a fixed integer code from 1 to 3 that getValue returns.
 */
package com.sollator.activity;

public enum LockerType {
    SOLLATOR(1),
    THIRD_PARTY(2),
    DEVICE_ADMINISTRATOR(3);

    private final int value;

    LockerType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
