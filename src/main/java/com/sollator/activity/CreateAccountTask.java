/*
 * Background task that registers a new account, with a photo or without one. doInBackground
 * returns null on success or a message the user can read on failure. onPostExecute dismisses the
 * progress dialog and then either shows that message as a toast, or opens profile setup and closes
 * the account screen with result 888.
 */
package com.sollator.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollator.account.DeviceSetup;
import com.sollator.api.ServiceException;

final class CreateAccountTask extends AsyncTask<Void, Void, String> {
    private CreateAccountActivity activity;
    private String password;
    private String email;
    private String displayName;
    private byte[] photo;

    CreateAccountTask(CreateAccountActivity activity, String email, String password, String displayName, byte[] photo) {
        this.activity = activity;
        this.password = password;
        this.email = email;
        this.displayName = displayName;
        this.photo = photo;
    }

    /**
     * A null photo selects the registration call that sends no photo.
     */
    private String createAccount() {
        try {
            if (photo != null) {
                DeviceSetup.registerAccountWithPhoto(activity, email, password, displayName, photo);
            } else {
                DeviceSetup.registerAccount(activity, email, password, displayName);
            }

            return null;
        } catch (ServiceException e) {
            // Only ServiceException is caught here. Its display message becomes the task result,
            // and onPostExecute treats any non-null result as a failure.
            return e.getDisplayMessage(activity);
        }
    }

    @Override
    protected final String doInBackground(Void[] params) {
        return createAccount();
    }

    @Override
    protected final void onPostExecute(String strerror) {
        // Skipped when the activity has no progress dialog set.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        if (strerror != null) {
            Toast.makeText(activity, strerror, Toast.LENGTH_SHORT).show();
        } else {
            // Do next step
            Intent intent = new Intent(activity, SetupProfileActivity.class);
            activity.startActivity(intent);

            activity.closeWithResult();
        }
    }
}
