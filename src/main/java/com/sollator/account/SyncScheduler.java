package com.sollator.account;

import android.app.NotificationManager;
import android.content.Context;

import com.sollator.api.HttpMethod;
import com.sollator.database.SollatorDao;
import com.sollator.model.Place;
import com.sollator.model.RequestModel;
import com.sollator.service.SynchronizerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local changes made on the parent's phone (app blocks, places). Each one is written to the local
 * database at once, so the screens show it right away, then queued as a request that
 * SynchronizerService sends before its next download. A child's phone queues its settings the
 * same way.
 */
public final class SyncScheduler {

    private SyncScheduler() {
    }

    /**
     * Nothing to convert: SetupMode gives FINISHED, MEMBER_COMPLETED and CHILD one value, so every
     * stored step is already one that MainActivity reads.
     */
    public static void migrateSetupSteps(Context context) {
    }

    /**
     * Blocks the application at all times.
     */
    public static void queueApplicationBlock(Context context, long applicationId) {
        queueApplicationBlockWithRanges(context, applicationId, "[]");
    }

    /**
     * Blocks the application within blockRanges ("[]" = at all times).
     */
    public static void queueApplicationBlockWithRanges(Context context, long applicationId, String blockRanges) {
        SollatorDao.updateApplicationBlock(context, applicationId, true, blockRanges);
        queueApplicationPatch(context, applicationId, true, blockRanges);
    }

    /**
     * Unblocks the application and drops its schedule.
     */
    public static void queueApplicationUnblock(Context context, long applicationId) {
        SollatorDao.updateApplicationBlock(context, applicationId, false, null);
        queueApplicationPatch(context, applicationId, false, null);
    }

    /**
     * Adds a place. Its local id is minus the queue id of its POST, and stays so: once the POST is
     * sent, edits and deletions go to the server's id and downloads store its row under this one.
     */
    public static void queueLocationPost(Context context, String name, String address, double latitude, double longitude) {
        long localId = -queue(context, "waypoints", HttpMethod.POST, waypointBody(name, address, latitude, longitude));
        SollatorDao.saveWaypoint(context, new Place(localId, name, address, latitude, longitude));
    }

    public static void queueLocationPatch(Context context, long waypointId, String name, String address, double latitude, double longitude) {
        SollatorDao.saveWaypoint(context, new Place(waypointId, name, address, latitude, longitude));
        queue(context, "waypoints/" + waypointId, HttpMethod.PATCH, waypointBody(name, address, latitude, longitude));
    }

    public static void queueLocationDelete(Context context, long waypointId) {
        SollatorDao.deleteWaypoint(context, waypointId);
        queue(context, "waypoints/" + waypointId, HttpMethod.DELETE, null);
    }

    /**
     * Reports a setting of this (child's) phone; the server replaces the key's value, which the
     * parent's screens read after their next download.
     */
    public static void queueDeviceConfiguration(Context context, long deviceId, String key, String value) {
        queue(context, "devices/" + deviceId + "/configurations", HttpMethod.PUT, body("key", key, "value", value));
    }

    /**
     * Removes the notifications shown for a device, posted under the device id.
     */
    public static void cancelReachNotifications(Context context, Long deviceId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel((int) deviceId.longValue());
    }

    private static void queueApplicationPatch(Context context, long applicationId, boolean blocked, String blockRanges) {
        queue(context, "applications/" + applicationId, HttpMethod.PATCH,
                body("blocked", blocked, "blockRanges", blockRanges != null ? blockRanges : JSONObject.NULL));
    }

    private static String waypointBody(String name, String address, double latitude, double longitude) {
        return body("name", name, "address", address, "latitude", latitude, "longitude", longitude);
    }

    /** A JSON object of the given keys and values, as text. */
    private static String body(Object... keysAndValues) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    private static long queue(Context context, String url, HttpMethod method, String body) {
        RequestModel request = new RequestModel();
        request.setUrl(url);
        request.setMethod(method);
        request.setBody(body);
        long queueId = SollatorDao.queueRequest(context, request);
        SynchronizerService.start(context);
        return queueId;
    }
}
