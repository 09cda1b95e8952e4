/*
 * Callbacks that the account setup screen's host activity must implement.
 */
package com.sollator.fragment;

public interface AccountSetupListener {
    void onNameEntered(String familyName);

    void onAddPhoto();
}
