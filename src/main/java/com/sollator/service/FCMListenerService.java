package com.sollator.service;

// No push transport is served: this class only keeps the flag that BaseActivity sets.
public final class FCMListenerService {
    /**
     * True while one of the app's screens is in the foreground.
     */
    public static boolean prioritySyncEnabled = false;
}
