/*
 * Signs in off the UI thread. onPreExecute shows a modal wait dialog, and doInBackground stores
 * the login through DeviceSetup. onPostExecute closes the dialog, then either shows the error's
 * message or tells the host's status callback that sign-in is done. AsyncTask runs onPreExecute
 * before the background work, so the dialog exists by the time onPostExecute dismisses it.
 */
package com.sollator.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollator.account.DeviceSetup;
import com.sollator.api.ServiceException;
import com.zain.tammini.R;

final class SignInTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private AccessFragment host;
    private String username;
    private String password;

    @Override
    protected final Object doInBackground(final Object[] params) {
        return signIn();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // The result is always null or the ServiceException returned by signIn, so this
        // cast holds.
        final ServiceException error = (ServiceException) result;
        progressDialog.dismiss();
        if (error != null) {
            Toast.makeText(host.context, error.getDisplayMessage(host.context), Toast.LENGTH_SHORT).show();
        } else {
            host.statusCallback.onDone();
        }
    }

    SignInTask(final AccessFragment host, final String username, final String password) {
        this.host = host;
        this.username = username;
        this.password = password;
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new ProgressDialog(host.context);
        // The dialog cannot be dismissed by touch or the back key, so the user waits until
        // onPostExecute closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(host.getResources().getString(R.string.please_wait));
        progressDialog.show();
    }

    /**
     * Returns the error raised while storing the login, or null on success.
     */
    private ServiceException signIn() {
        try {
            DeviceSetup.storeLogin(host.context, username, password);
            return null;
        } catch (final ServiceException e) {
            return e;
        }
    }
}
