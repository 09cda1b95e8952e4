package com.sollator.geocode;

import android.content.Context;
import android.os.AsyncTask;

import com.sollator.account.DeviceSetup;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.database.SollatorDao;

/**
 * Unlinks this phone from the account: the server drops the device, then the local data and the
 * stored session are cleared, so the app starts again at the welcome screen. The result is null
 * on success, otherwise the message to show.
 */
public final class ProviderCheckTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private boolean clearLocalData;
    private ProviderCheckListener listener;

    public ProviderCheckTask(Context context, boolean clearLocalData) {
        this.context = context;
        this.clearLocalData = clearLocalData;
    }

    public final void setListener(ProviderCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onPreExecute() {
        listener.onTaskStarted();
    }

    @Override
    protected final String doInBackground(Void... params) {
        try {
            RestClient.unlinkDevice(context, DeviceSetup.getDeviceId(context));
            if (clearLocalData) {
                SollatorDao.clearAll(context);
                PreferenceStore.clear(context);
            }
            return null;
        } catch (ServiceException e) {
            return e.getDisplayMessage(context);
        }
    }

    @Override
    protected final void onPostExecute(String error) {
        listener.onResult(error);
    }
}
