package com.sollator.ui;

/**
 * Holds int mode constants for CredentialsChangedDialog.
 */
public final class CredentialsChangeMode {

    public static final int USERNAME_AND_PASSWORD = 1;
    public static final int USERNAME              = 2;
    public static final int PASSWORD              = 3;

    protected CredentialsChangeMode() {
    }
}
