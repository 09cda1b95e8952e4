package com.sollator.geocode;

import android.util.Log;

// No analytics service is served here: this stand-in only writes each event to the log.
public final class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    /**
     * A button or other user action, e.g. "Add place".
     */
    public static void trackUserAction(String action) {
        Log.d(TAG, "action: " + action);
    }

    /**
     * A navigation action, e.g. "Open web page".
     */
    public static void trackNavigation(String label) {
        Log.d(TAG, "navigation: " + label);
    }

    /**
     * A screen view, logged with the screen's tag name.
     */
    public static void trackEvent(String screenName) {
        Log.d(TAG, "screen: " + screenName);
    }
}
