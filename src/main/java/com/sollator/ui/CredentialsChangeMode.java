package com.sollator.ui;

/**
 * Holds int mode constants for CredentialsChangedDialog. The second set names the same three modes
 * as SubAdminActivity.onSaved sees them: both flags, the first flag alone, the second flag alone.
 */
public final class CredentialsChangeMode {

    public static final int USERNAME_AND_PASSWORD = 1;
    public static final int USERNAME              = 2;
    public static final int PASSWORD              = 3;

    public static final int BOTH_CHANGED          = USERNAME_AND_PASSWORD;
    public static final int RESET_PASSWORD        = USERNAME;
    public static final int PREFERENCES_FAILED    = PASSWORD;

    protected CredentialsChangeMode() {
    }
}
