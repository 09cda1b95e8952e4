/*
 * Callback fired when the user taps the setup info dialog's button.
 */
package com.sollator.ui;

public interface SetupInfoListener {

    void onSetupFinished();
}
