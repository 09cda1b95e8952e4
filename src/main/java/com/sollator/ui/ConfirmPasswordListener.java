/*
 * Callback through which the confirmation dialog delivers the non-empty password the user entered.
 */
package com.sollator.ui;

public interface ConfirmPasswordListener {

    void onPasswordConfirmed(String password);
}
