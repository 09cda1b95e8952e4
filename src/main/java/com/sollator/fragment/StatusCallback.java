/*
 * Reports completion, or a titled message to show the user.
 */
package com.sollator.fragment;

public interface StatusCallback {
    void onDone();

    void onMessage(String title, String message);
}
