/*
 * Integer mode codes that DeviceAdminDialog uses to pick its explanation text.
 */
package com.sollator.ui;

public final class DialogMode {

    public static final int DEVICE_ADMIN = 1;
    public static final int PERMISSIONS  = 2;

    protected DialogMode() {
    }
}
