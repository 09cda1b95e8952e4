package com.sollator.config;

/**
 * Keys and values of a child device's configuration rows (Note), as the server names them. A row
 * is compared with its value ignoring case.
 */
public final class DeviceConfigKeys {
    /** Key of the app-usage setting; DISABLED_NAME means usage access was not granted. */
    public static final String APP_USAGE_NAME = "app_usage";
    /** The "disabled" value; the same text as RestClient.DISABLED_NAME. */
    public static final String DISABLED_NAME = "disabled";

    private DeviceConfigKeys() {
    }
}
