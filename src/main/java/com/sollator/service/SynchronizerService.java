package com.sollator.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sollator.account.AppMonitor;
import com.sollator.api.ErrorCode;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.RunningMode;
import com.sollator.model.RequestModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the changes queued by SyncScheduler, then downloads the account's data into SollatorDao and
 * PreferenceStore, announcing each kind by local broadcast once it is stored. Each start runs one
 * SyncTask; the tasks run one after the other, so a queued request is never sent twice. The
 * "download_metadata" action downloads everything except the children's histories (application
 * use, call logs, web visits, locations).
 */
public class SynchronizerService extends Service {

    public static final String ACTION_DOWNLOAD_METADATA = "download_metadata";

    private static final String TAG = "SynchronizerService";
    private static final String WAYPOINT_PATH = "waypoints/";

    /**
     * Starts a full synchronisation.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, SynchronizerService.class));
    }

    /**
     * Background work of a set-up phone: the synchronisation, and on a child's phone the check of
     * the app in the foreground.
     */
    public static void startSyncServices(Context context) {
        start(context);
        if (PreferenceStore.getRunningMode(context) == RunningMode.MEMBER) {
            AppMonitor.start(context);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        new SyncTask(this, startId, ACTION_DOWNLOAD_METADATA.equals(action))
                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        return START_NOT_STICKY;
    }

    /**
     * One synchronisation, on the calling thread. Stops at the first failure (what was stored up
     * to then stays) and returns false; true when everything was sent and downloaded.
     */
    public final boolean synchronize(boolean metadataOnly) {
        try {
            sendQueuedRequests();

            SollatorDao.replaceAdmins(this, Collections.singletonList(RestClient.getAdmin(this)));
            announce("admin_synchronized");
            SollatorDao.replaceMembers(this, RestClient.getMembers(this));
            announce("member_synchronized");
            SollatorDao.replaceDevices(this, RestClient.getDevices(this, null));
            announce("device_synchronized");
            PreferenceStore.setOrderLimits(this, RestClient.getOrder(this));
            announce("order_synchronized");
            // Admin, members, devices and the plan are what the parent's main screen needs first.
            PreferenceStore.setMandatoryDataSyncDone(this, true);
            announce("mandatory_sync_done");

            SollatorDao.replaceDeviceConfigurations(this, RestClient.getDeviceConfigurations(this));
            announce("device_configuration_synchronized");
            SollatorDao.replaceApplications(this, RestClient.getApplications(this));
            announce("application_synchronized");
            SollatorDao.replaceWaypoints(this, RestClient.getWaypoints(this));
            announce("waypoint_synchronized");

            if (!metadataOnly) {
                SollatorDao.replaceApplicationUses(this, RestClient.getApplicationUses(this));
                announce("application_use_synchronized");
                SollatorDao.replaceCallLogs(this, RestClient.getCallLogs(this));
                announce("call_logs_synchronized");
                SollatorDao.replaceWebActivities(this, RestClient.getWebActivities(this));
                announce("web_activity_synchronized");
                SollatorDao.replaceLocations(this, RestClient.getLocations(this));
                announce("location_synchronized");

                PreferenceStore.setInitialSyncDone(this, true);
                announce("initial_sync_done");
            }
            return true;
        } catch (ServiceException e) {
            Log.w(TAG, "synchronisation stopped", e);
            return false;
        }
    }

    /**
     * Sends the queue, oldest first. A request the server refuses would be refused again, so it is
     * dropped; without a connection the queue is kept for the next run and the run stops. A place
     * added here is known by its local id until its POST is sent; the reply gives the server's id,
     * to which its later edits and deletion go.
     */
    private void sendQueuedRequests() throws ServiceException {
        LinkedHashMap<Long, RequestModel> requests = SollatorDao.getQueuedRequests(this);
        for (Map.Entry<Long, RequestModel> entry : requests.entrySet()) {
            RequestModel request = entry.getValue();
            String url = request.getUrl();
            if (url.startsWith(WAYPOINT_PATH)) {
                long waypointId = Long.parseLong(url.substring(WAYPOINT_PATH.length()));
                request.setUrl(WAYPOINT_PATH + SollatorDao.getWaypointServerId(this, waypointId));
            }
            try {
                long id = RestClient.execute(this, request);
                if (url.equals("waypoints")) {
                    SollatorDao.saveWaypointServerId(this, -entry.getKey().longValue(), id);
                }
            } catch (ServiceException e) {
                if (e.getErrorType() == ErrorCode.CONNECTIVITY_ERROR) {
                    throw e;
                }
                Log.w(TAG, "queued request refused: " + entry.getValue().getUrl(), e);
            }
            SollatorDao.deleteQueuedRequest(this, entry.getKey().longValue());
        }
    }

    private void announce(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
