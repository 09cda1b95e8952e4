package com.sollator.geocode;

import android.os.AsyncTask;

import com.sollator.activity.LockerActivity;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;

/**
 * Checks the parent's password, typed on the child's phone, with the server. A failed check (no
 * connection included) counts as an incorrect password, since the listener has no error callback.
 */
public final class PasswordCheckTask extends AsyncTask<Void, Void, Boolean> {
    private LockerActivity activity;
    private String password;

    public PasswordCheckTask(LockerActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    protected final void onPreExecute() {
        activity.onCheckStarted();
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        try {
            return Boolean.valueOf(RestClient.checkPassword(activity, password));
        } catch (ServiceException e) {
            return Boolean.FALSE;
        }
    }

    @Override
    protected final void onPostExecute(Boolean correct) {
        // The progress dialog goes first, as onPasswordCorrect may finish the activity.
        activity.onCheckFinished();
        if (correct.booleanValue()) {
            activity.onPasswordCorrect();
        } else {
            activity.onPasswordIncorrect();
        }
    }
}
