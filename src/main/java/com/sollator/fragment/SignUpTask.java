package com.sollator.fragment;

import android.os.AsyncTask;

/**
 * Hands the sign-up form on. The username and password have passed AccessFragment's checks, and
 * nothing is asked of the server yet: the host opens CreateAccountActivity with both, and the
 * account is created there once the family name is entered.
 */
final class SignUpTask extends AsyncTask {
    private AccessFragment host;
    private String username;
    private String password;

    SignUpTask(final AccessFragment host, final String username, final String password) {
        this.host = host;
        this.username = username;
        this.password = password;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // WelcomeActivity.onMessage puts these under "extra_email" and "extra_password".
        host.statusCallback.onMessage(username, password);
    }
}
