package com.sollator.service;

import android.os.AsyncTask;

/**
 * Runs one synchronisation of the service off the main thread, then stops the service unless a
 * later start is pending.
 */
final class SyncTask extends AsyncTask<Void, Void, Boolean> {
    private SynchronizerService service;
    private int startId;
    private boolean metadataOnly;

    SyncTask(SynchronizerService service, int startId, boolean metadataOnly) {
        this.service = service;
        this.startId = startId;
        this.metadataOnly = metadataOnly;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return service.synchronize(metadataOnly);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        service.stopSelf(startId);
    }
}
