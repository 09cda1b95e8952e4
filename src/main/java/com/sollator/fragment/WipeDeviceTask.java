/*
 * Deletes or wipes a child device on the server in the background while a progress dialog that the
 * user cannot dismiss is shown. onPreExecute builds the dialog on the fragment, doInBackground
 * calls RestClient.deleteDevice and saves the returned device with SollatorDao, and onPostExecute
 * closes the dialog. A null result means success: it broadcasts device_synchronized and cancels
 * reach notifications for the child. A non-null result is error text, which is shown in a toast.
 */
package com.sollator.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.sollator.account.SyncScheduler;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.database.SollatorDao;
import com.sollator.model.Report;
import com.zain.tammini.R;

final class WipeDeviceTask extends AsyncTask {
    /**
     * Passed to deleteDevice, and also chooses between the wiping and deleting dialog messages.
     */
    private boolean wipe = false;
    private String password = "";
    private ChildSettingsFragment fragment;

    public WipeDeviceTask(ChildSettingsFragment fragment, boolean wipe, String password) {
        this.fragment = fragment;
        this.wipe = wipe;
        this.password = password;
    }

    @Override
    protected final void onPreExecute() {
        fragment.loadingDialog = new ProgressDialog(fragment.context);
        // With both cancel paths disabled, the dialog stays until onPostExecute dismisses it.
        fragment.loadingDialog.setCanceledOnTouchOutside(false);
        fragment.loadingDialog.setCancelable(false);
        // Indeterminate because no progress is reported while the request runs.
        fragment.loadingDialog.setIndeterminate(true);

        if (wipe) {
            fragment.loadingDialog.setMessage(fragment.getResources().getString(R.string.wiping_device));
        } else {
            fragment.loadingDialog.setMessage(fragment.getResources().getString(R.string.deleting_device));
        }

        fragment.loadingDialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return wipeDevice();
    }

    private String wipeDevice() {
        String errorMessage;
        try {
            // Runs off the main thread; the local record is updated only after the server call
            // succeeds.
            Report device = RestClient.deleteDevice(fragment.context, fragment.childId, wipe, password);
            SollatorDao.updateDevice(fragment.context, device);

            // Null tells onPostExecute that the call succeeded; only a ServiceException is turned
            // into a message.
            errorMessage = null;
        } catch (ServiceException e) {
            errorMessage = e.getDisplayMessage(fragment.context);
        }

        return errorMessage;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String error = (String) result;
        // The dialog is set in onPreExecute, and this null check guards the dismiss.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        if (error == null) {
            // Other screens listening for device_synchronized can reload the device after it has
            // been deleted or wiped.
            Intent intent = new Intent("device_synchronized");
            LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(intent);

            SyncScheduler.cancelReachNotifications(fragment.context, Long.valueOf(fragment.childId));
        } else {
            Toast.makeText(fragment.context, error, Toast.LENGTH_LONG).show();
        }
    }
}
