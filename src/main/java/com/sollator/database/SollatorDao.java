/*
 * Maps the local SQLite tables to model objects and back, for both screens and sync. Every read
 * goes through list: it binds the arguments as strings, runs the query on the shared database from
 * db, and builds one model per row with row, which picks the constructor and the column positions
 * from a kind constant. first keeps the first of those rows. Every bulk write goes through write,
 * which turns each model into ContentValues with values and inserts it with replace-on-conflict
 * inside one transaction, after emptying the table if asked. lastLocation is shared state guarded
 * by the class lock and reset by clearAll.
 */
package com.sollator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollator.api.HttpMethod;
import com.sollator.model.Attachment;
import com.sollator.model.CallType;
import com.sollator.model.Event;
import com.sollator.model.LocationFix;
import com.sollator.model.Note;
import com.sollator.model.Place;
import com.sollator.model.Profile;
import com.sollator.model.Report;
import com.sollator.model.RequestModel;
import com.sollator.model.Snapshot;
import com.sollator.model.UseSession;
import com.sollator.model.Visit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads and writes of the local database. Called from the UI thread and from AsyncTask workers:
 * all of them go through the one helper on the application context. A day argument is a
 * "yyyy-MM-dd" string, matched against the start of the stored timestamps.
 */
public final class SollatorDao {
    /**
     * Created lazily by db under the class lock and never replaced, so every caller uses the same
     * open database.
     */
    private static DatabaseHelper helper;

    /** The fix last returned by getLastLocation, handed out again while it is still the newest. */
    private static LocationFix lastLocation;

    // Kinds of row read by list(); each query selects the columns of its kind in this order.
    private static final int DEVICE = 0;
    private static final int ADMIN = 1;
    private static final int MEMBER = 2;
    private static final int CONFIGURATION = 3;
    private static final int APPLICATION = 4;
    private static final int USE_SESSION = 5;
    private static final int CALL_LOG = 6;
    private static final int WEB_ACTIVITY = 7;
    private static final int LOCATION = 8;
    private static final int WAYPOINT = 9;
    /**
     * USAGE has no case of its own in row and falls to the default branch, which reads columns 0
     * and 1 as a LongPair.
     */
    private static final int USAGE = 10;

    /**
     * The device, admin and member lists are qualified with their table name because the admin and
     * member queries join device, where id and name also exist. Each list's order is the one row
     * reads by index.
     */
    private static final String DEVICE_COLUMNS = "device.id, device.identifier, device.name, device.platform,"
            + " device.member_id, device.admin_id";
    private static final String ADMIN_COLUMNS = "admin.id, admin.name, admin.username, admin.email,"
            + " admin.phone_number, admin.photo";
    private static final String MEMBER_COLUMNS = "member.id, member.name, member.photo";
    private static final String CONFIGURATION_COLUMNS = "device_id, name, value";
    private static final String APPLICATION_COLUMNS = "id, device_id, name, icon, package_name, blocked, block_ranges";
    private static final String USE_SESSION_COLUMNS = "application_id, start_date, end_date";
    private static final String CALL_LOG_COLUMNS = "device_id, number, type, start_date, duration";
    private static final String WEB_ACTIVITY_COLUMNS = "device_id, title, url, domain, favicon_url, visit_date";
    private static final String LOCATION_COLUMNS = "device_id, latitude, longitude, location_time";
    private static final String WAYPOINT_COLUMNS = "id, name, address, latitude, longitude";

    private SollatorDao() {
    }

    /**
     * Synchronized so that two threads arriving together cannot build two helpers. The application
     * context is kept rather than the caller's, so the static helper holds no Activity.
     * getWritableDatabase opens the file on the first call, running onCreate for a new file, and
     * returns the already open database afterwards.
     */
    static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    // ----- devices, admin, members

    /** Id of the device row with this identifier (ANDROID_ID), or null. */
    public static Long getDeviceIdByIdentifier(Context context, String identifier) {
        // Reads a whole device row only to return its id; the result is null when no row has this
        // identifier.
        Report device = first(context, DEVICE, "SELECT " + DEVICE_COLUMNS + " FROM device WHERE identifier = ?",
                identifier);
        return device == null ? null : device.getId();
    }

    public static Report getDevice(Context context, long deviceId) {
        return first(context, DEVICE, "SELECT " + DEVICE_COLUMNS + " FROM device WHERE id = ?", deviceId);
    }

    /** Devices that belong to a member, by id. */
    public static List<Report> getDevicesWithMembers(Context context) {
        return list(context, DEVICE, "SELECT " + DEVICE_COLUMNS + " FROM device WHERE member_id IS NOT NULL"
                + " ORDER BY id");
    }

    /** The admin linked to the device, or null (a child's device has none). */
    public static Event getAdminByDeviceId(Context context, long deviceId) {
        // The inner join yields no row when the device's admin_id is null or names no admin row,
        // and first then returns null.
        return first(context, ADMIN, "SELECT " + ADMIN_COLUMNS + " FROM admin JOIN device"
                + " ON device.admin_id = admin.id WHERE device.id = ?", deviceId);
    }

    public static Attachment getMemberByDeviceId(long deviceId, Context context) {
        // As with the admin, a device with a null member_id, or no matching member row, gives
        // null.
        return first(context, MEMBER, "SELECT " + MEMBER_COLUMNS + " FROM member JOIN device"
                + " ON device.member_id = member.id WHERE device.id = ?", deviceId);
    }

    /** Members owning at least one device, by id (callers pair rows by index between calls). */
    public static List<Attachment> getMembersWithDevices(Context context) {
        // EXISTS keeps a member once however many devices it owns, and ORDER BY member.id gives
        // the same order on every call.
        return list(context, MEMBER, "SELECT " + MEMBER_COLUMNS + " FROM member WHERE EXISTS"
                + " (SELECT 1 FROM device WHERE device.member_id = member.id) ORDER BY member.id");
    }

    public static void saveAdmins(Context context, List<Event> admins) {
        // Without clearing, an admin with an existing id overwrites that row and admins not in the
        // list stay.
        write(context, "admin", false, admins);
    }

    public static void saveMembers(Context context, List<Attachment> members) {
        write(context, "member", false, members);
    }

    /** Replaces the device row of the same id. */
    public static void updateDevice(Context context, Report device) {
        // write replaces the whole row by id, so every column comes from device, including a null
        // member or admin id.
        List<Report> devices = new ArrayList<Report>();
        devices.add(device);
        write(context, "device", false, devices);
    }

    public static Note getDeviceConfigurationByKey(Context context, long deviceId, String key) {
        // The table's UNIQUE (device_id, name) allows at most one row per pair. The name match
        // here is exact; the case rule in DeviceConfigKeys concerns the value.
        return first(context, CONFIGURATION, "SELECT " + CONFIGURATION_COLUMNS + " FROM device_configuration"
                + " WHERE device_id = ? AND name = ?", deviceId, key);
    }

    // ----- applications and their use

    public static List<Snapshot> getApplicationsByDevice(long deviceId, Context context) {
        // COLLATE NOCASE sorts names without regard to ASCII case, and id breaks ties so equal
        // names keep a fixed order.
        return list(context, APPLICATION, "SELECT " + APPLICATION_COLUMNS + " FROM application WHERE device_id = ?"
                + " ORDER BY name COLLATE NOCASE, id", deviceId);
    }

    public static List<Snapshot> getApplications(Context context) {
        return list(context, APPLICATION, "SELECT " + APPLICATION_COLUMNS + " FROM application"
                + " ORDER BY name COLLATE NOCASE, id");
    }

    public static List<Snapshot> getBlockedApplications(long deviceId, Context context) {
        // blocked is stored as 1 or 0 by values and updateApplicationBlock, so blocked = 1 selects
        // exactly the blocked ones.
        return list(context, APPLICATION, "SELECT " + APPLICATION_COLUMNS + " FROM application"
                + " WHERE device_id = ? AND blocked = 1 ORDER BY id", deviceId);
    }

    public static Snapshot getApplication(Context context, long applicationId) {
        return first(context, APPLICATION, "SELECT " + APPLICATION_COLUMNS + " FROM application WHERE id = ?",
                applicationId);
    }

    public static Snapshot getApplicationByIdentifier(Context context, long applicationId) {
        // Looks up by the primary key exactly as getApplication does.
        return getApplication(context, applicationId);
    }

    /** Per application of the device used on day: (application id, seconds of use), largest first. */
    public static List<LongPair> getApplicationUsages(Context context, long deviceId, String day) {
        // strftime('%s', ...) turns each stored timestamp into seconds since the Unix epoch, so
        // end minus start is a session's length. For example, a session from 10:00:00 to 10:05:30
        // gives 330, and two such sessions of one app sum to 660. Only sessions that start on day
        // count, and each counts in full even if it ends after midnight. The join limits the
        // sessions to applications of deviceId.
        return list(context, USAGE, "SELECT application_use.application_id, SUM(strftime('%s', application_use.end_date)"
                + " - strftime('%s', application_use.start_date)) AS total FROM application_use JOIN application"
                + " ON application.id = application_use.application_id WHERE application.device_id = ?"
                + " AND application_use.start_date LIKE ? || '%' GROUP BY application_use.application_id"
                + " ORDER BY total DESC", deviceId, day);
    }

    public static List<UseSession> getApplicationUseSessions(Context context, long applicationId, String day) {
        // Sorting the strings sorts by time because the stored format is zero-padded and runs from
        // year down to second.
        return list(context, USE_SESSION, "SELECT " + USE_SESSION_COLUMNS + " FROM application_use"
                + " WHERE application_id = ? AND start_date LIKE ? || '%' ORDER BY start_date", applicationId, day);
    }

    /** Sets the block state kept locally until the queued change reaches the server. */
    public static void updateApplicationBlock(Context context, long applicationId, boolean blocked,
                                              String blockRanges) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, the form row reads back with getInt(5) != 0.
        values.put("blocked", blocked ? 1 : 0);
        values.put("block_ranges", blockRanges);
        // Changes only these two columns; if no application has this id, nothing is written and no
        // row is created.
        db(context).update("application", values, "id = ?", new String[]{String.valueOf(applicationId)});
    }

    // ----- calls, web, locations (newest first, except the day's locations)

    public static List<Visit> getCallLogs(Context context, long deviceId, String day) {
        // Ties on start_date are broken by id DESC, so of two calls in the same second the one
        // inserted later comes first.
        return list(context, CALL_LOG, "SELECT " + CALL_LOG_COLUMNS + " FROM call_log WHERE device_id = ?"
                + " AND start_date LIKE ? || '%' ORDER BY start_date DESC, id DESC", deviceId, day);
    }

    public static List<Profile> getWebActivities(Context context, long deviceId, String day) {
        return list(context, WEB_ACTIVITY, "SELECT " + WEB_ACTIVITY_COLUMNS + " FROM web_activity WHERE device_id = ?"
                + " AND visit_date LIKE ? || '%' ORDER BY visit_date DESC, id DESC", deviceId, day);
    }

    /** The day's fixes, oldest first. */
    public static List<LocationFix> getLocationsForDay(Context context, long deviceId, String day) {
        // id breaks ties between fixes of the same second, keeping insertion order.
        return list(context, LOCATION, "SELECT " + LOCATION_COLUMNS + " FROM location WHERE device_id = ?"
                + " AND location_time LIKE ? || '%' ORDER BY location_time, id", deviceId, day);
    }

    /** Fixes of the same device before fix, newest first, at most limit. */
    public static List<LocationFix> getPreviousLocations(Context context, LocationFix fix, int limit) {
        // location_time < ? compares the fixed-width timestamp strings, which orders them as
        // times, so a fix sharing fix's exact second is left out. limit is bound as text like
        // every argument of list.
        return list(context, LOCATION, "SELECT " + LOCATION_COLUMNS + " FROM location WHERE device_id = ?"
                + " AND location_time < ? ORDER BY location_time DESC, id DESC LIMIT ?",
                fix.getDeviceId(), fix.getLocationTime(), limit);
    }

    /**
     * Newest fix of the device, or null. Callers compare results by reference and geocode each new
     * one, so an unchanged fix comes back as the same instance.
     */
    public static synchronized LocationFix getLastLocation(Context context, long deviceId) {
        // Holds the class lock, the same one clearAll takes to reset lastLocation, so the cache is
        // never read halfway through a reset.
        LocationFix fix = first(context, LOCATION, "SELECT " + LOCATION_COLUMNS + " FROM location WHERE device_id = ?"
                + " ORDER BY location_time DESC, id DESC LIMIT 1", deviceId);
        // The same device, coordinates and time mean the newest row has not changed, so the cached
        // object is returned. Two calls with no new fix between them therefore give the identical
        // instance. A fix from another device fails the id test and replaces the cache.
        if (fix != null && lastLocation != null && fix.getDeviceId() == lastLocation.getDeviceId()
                && fix.getLatitude() == lastLocation.getLatitude() && fix.getLongitude() == lastLocation.getLongitude()
                && fix.getLocationTime().equals(lastLocation.getLocationTime())) {
            return lastLocation;
        }
        // A null result leaves the cache in place, so if an equal fix appears again later it comes
        // back as the cached instance.
        if (fix != null) {
            lastLocation = fix;
        }
        return fix;
    }

    // ----- places

    public static List<Place> getWaypoints(Context context) {
        return list(context, WAYPOINT, "SELECT " + WAYPOINT_COLUMNS + " FROM waypoint ORDER BY id");
    }

    public static Place getWaypoint(Context context, long waypointId) {
        return first(context, WAYPOINT, "SELECT " + WAYPOINT_COLUMNS + " FROM waypoint WHERE id = ?", waypointId);
    }

    /**
     * Replaces by id, so an existing place is edited in place and a new id adds a row.
     */
    public static void saveWaypoint(Context context, Place waypoint) {
        List<Place> waypoints = new ArrayList<Place>();
        waypoints.add(waypoint);
        write(context, "waypoint", false, waypoints);
    }

    public static void deleteWaypoint(Context context, long waypointId) {
        db(context).delete("waypoint", "id = ?", new String[]{String.valueOf(waypointId)});
    }

    // ----- sync: each table's rows become exactly the list

    public static void replaceAdmins(Context context, List<Event> admins) {
        // Emptying and inserting run in one transaction, so a failed insert rolls back to the old
        // rows instead of leaving the table empty.
        write(context, "admin", true, admins);
    }

    public static void replaceMembers(Context context, List<Attachment> members) {
        write(context, "member", true, members);
    }

    public static void replaceDevices(Context context, List<Report> devices) {
        write(context, "device", true, devices);
    }

    public static void replaceDeviceConfigurations(Context context, List<Note> configurations) {
        // Configuration rows carry no id. A repeated (device_id, name) in the list collapses to
        // the last one through the table's UNIQUE ... ON CONFLICT REPLACE.
        write(context, "device_configuration", true, configurations);
    }

    public static void replaceApplications(Context context, List<Snapshot> applications) {
        write(context, "application", true, applications);
    }

    public static void replaceApplicationUses(Context context, List<UseSession> sessions) {
        // Session, call, web and location rows get fresh local ids on every replace, since values
        // puts no id for them.
        write(context, "application_use", true, sessions);
    }

    public static void replaceCallLogs(Context context, List<Visit> callLogs) {
        write(context, "call_log", true, callLogs);
    }

    public static void replaceWebActivities(Context context, List<Profile> webActivities) {
        write(context, "web_activity", true, webActivities);
    }

    public static void replaceLocations(Context context, List<LocationFix> locations) {
        write(context, "location", true, locations);
    }

    /**
     * The server's places. Those added on this phone keep their local id, which the screens hold;
     * one whose POST is still queued stays as it is.
     */
    public static void replaceWaypoints(Context context, List<Place> waypoints) {
        // All three steps share one transaction. write's own transaction nests inside it, so
        // nothing is committed unless the outer one is marked successful.
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            // A place added on this phone has as its id minus the queue id of its POST. -id NOT IN
            // keeps such a row while that request is queued and drops every other row. For
            // example, a place with id -7 stays while request_queue has row 7, and a server place
            // with id 12 is dropped, since queue ids are positive.
            db.delete("waypoint", "-id NOT IN (SELECT id FROM request_queue)", null);
            // No clear here, so the local rows kept above survive, and a server place replaces any
            // row of the same id.
            write(context, "waypoint", false, waypoints);
            // Renames each server row that has an alias to its local id. With the alias (-7, 40),
            // row 40 becomes -7, so screens holding -7 keep finding the place.
            db.execSQL("UPDATE waypoint SET id = (SELECT local_id FROM waypoint_alias WHERE server_id = waypoint.id)"
                    + " WHERE id IN (SELECT server_id FROM waypoint_alias)");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The alias lets replaceWaypoints and getWaypointServerId translate between the local and
     * server ids of one place.
     */
    public static void saveWaypointServerId(Context context, long localId, long serverId) {
        ContentValues values = new ContentValues();
        values.put("local_id", localId);
        values.put("server_id", serverId);
        db(context).insert("waypoint_alias", null, values);
    }

    /** The server's id of a place added on this phone once its POST was sent; else the id itself. */
    public static long getWaypointServerId(Context context, long waypointId) {
        Cursor cursor = db(context).rawQuery("SELECT server_id FROM waypoint_alias WHERE local_id = ?",
                new String[]{String.valueOf(waypointId)});
        try {
            // Places that came from the server have no alias row and pass through unchanged.
            return cursor.moveToFirst() ? cursor.getLong(0) : waypointId;
        } finally {
            cursor.close();
        }
    }

    // ----- queued requests for the server

    /** Queues the request; its queue id. */
    public static long queueRequest(Context context, RequestModel request) {
        ContentValues values = new ContentValues();
        values.put("url", request.getUrl());
        // Stored by constant name, so getQueuedRequests can rebuild it with HttpMethod.valueOf.
        values.put("method", request.getMethod().name());
        values.put("body", request.getBody());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        return db(context).insert("request_queue", null, values);
    }

    /** Queued requests, oldest first, keyed by queue row id. */
    public static LinkedHashMap<Long, RequestModel> getQueuedRequests(Context context) {
        // A LinkedHashMap keeps the ORDER BY id order when it is iterated, so requests are handed
        // out oldest first.
        LinkedHashMap<Long, RequestModel> requests = new LinkedHashMap<Long, RequestModel>();
        Cursor cursor = db(context).rawQuery("SELECT id, url, method, body FROM request_queue ORDER BY id", null);
        try {
            while (cursor.moveToNext()) {
                RequestModel request = new RequestModel();
                request.setUrl(cursor.getString(1));
                // Throws if the stored text is not an HttpMethod constant name; queueRequest
                // always stores name().
                request.setMethod(HttpMethod.valueOf(cursor.getString(2)));
                request.setBody(cursor.getString(3));
                requests.put(cursor.getLong(0), request);
            }
        } finally {
            cursor.close();
        }
        return requests;
    }

    public static void deleteQueuedRequest(Context context, long queueId) {
        db(context).delete("request_queue", "id = ?", new String[]{String.valueOf(queueId)});
    }

    /** Empties every table (the phone leaves the account). */
    public static void clearAll(Context context) {
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            // Runs inside one transaction, so either every table in TABLES is emptied or none is.
            for (String table : DatabaseHelper.TABLES) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reset only after the commit, and under the class lock that getLastLocation holds, so a
        // fix from the old account is not handed out again as cached.
        synchronized (SollatorDao.class) {
            lastLocation = null;
        }
    }

    // ----- rows to models and back

    private static <T> T first(Context context, int kind, String sql, Object... args) {
        // Runs the full query and keeps row 0; the result is null when the query yields no row.
        List<T> rows = list(context, kind, sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Context context, int kind, String sql, Object... args) {
        // Every argument is bound as its String.valueOf text. SQLite applies the column's INTEGER
        // affinity when comparing, so id = '5' still matches 5.
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db(context).rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                // The unchecked cast relies on the caller's T matching kind; a mismatch surfaces
                // only where an element is later used as T.
                rows.add((T) row(kind, cursor));
            }
        } finally {
            // Closed in finally, so a failing row conversion does not leak the cursor.
            cursor.close();
        }
        return rows;
    }

    /**
     * Each case reads columns by position in the order of the matching *_COLUMNS constant, so a
     * change to one must be made to the other.
     */
    private static Object row(int kind, Cursor c) {
        switch (kind) {
            case DEVICE:
                // nullableLong keeps a null member or admin id as null instead of turning it into
                // a number.
                return new Report(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        nullableLong(c, 4), nullableLong(c, 5));
            case ADMIN:
                return new Event(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getBlob(5));
            case MEMBER:
                return new Attachment(c.getLong(0), c.getString(1), c.getBlob(2));
            case CONFIGURATION:
                return new Note(c.getLong(0), c.getString(1), c.getString(2));
            case APPLICATION:
                return new Snapshot(c.getLong(0), c.getLong(1), c.getString(2), c.getBlob(3), c.getString(4),
                        c.getInt(5) != 0, c.getString(6));
            case USE_SESSION:
                return new UseSession(c.getLong(0), c.getString(1), c.getString(2));
            case CALL_LOG:
                // CallType.valueOf reads back the constant name that values stores, and throws for
                // any other text.
                return new Visit(c.getLong(0), c.getString(1), CallType.valueOf(c.getString(2)), c.getString(3),
                        c.getLong(4));
            case WEB_ACTIVITY:
                return new Profile(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5));
            case LOCATION:
                return new LocationFix(c.getLong(0), c.getDouble(1), c.getDouble(2), c.getString(3));
            case WAYPOINT:
                return new Place(c.getLong(0), c.getString(1), c.getString(2), c.getDouble(3), c.getDouble(4));
            default:
                // Of the kinds used in this file, only USAGE reaches this branch: its query
                // selects the application id, then the total seconds.
                return new LongPair(c.getLong(0), c.getLong(1));
        }
    }

    private static Long nullableLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /** Inserts or replaces (by id) the items in one transaction, after emptying the table if clear. */
    private static void write(Context context, String table, boolean clear, List<?> items) {
        // The whole list goes into one transaction, so either all items are written or none are.
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            // Emptying inside the transaction means a failure restores the previous rows.
            if (clear) {
                db.delete(table, null, null);
            }
            for (Object item : items) {
                // CONFLICT_REPLACE deletes any row that clashes on a primary or unique key and
                // inserts the new one, so an item with an existing id overwrites every column.
                db.insertWithOnConflict(table, null, values(item), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Chooses the columns by the item's class. Note, UseSession, Visit, Profile and LocationFix
     * put no id and get one from AUTOINCREMENT on insert.
     */
    private static ContentValues values(Object item) {
        ContentValues v = new ContentValues();
        if (item instanceof Report) {
            Report device = (Report) item;
            v.put("id", device.getId());
            v.put("identifier", device.getIdentifier());
            v.put("name", device.getName());
            v.put("platform", device.getPlatform());
            v.put("member_id", device.getMemberId());
            v.put("admin_id", device.getAdminId());
        } else if (item instanceof Event) {
            Event admin = (Event) item;
            v.put("id", admin.getId());
            v.put("name", admin.getName());
            v.put("username", admin.getUsername());
            v.put("email", admin.getEmail());
            v.put("phone_number", admin.getPhoneNumber());
            v.put("photo", admin.getPhoto());
        } else if (item instanceof Attachment) {
            Attachment member = (Attachment) item;
            v.put("id", member.getId());
            v.put("name", member.getName());
            v.put("photo", member.getPhoto());
        } else if (item instanceof Note) {
            Note configuration = (Note) item;
            v.put("device_id", configuration.getDeviceId());
            // The model's key goes into the name column, which row reads back as the Note's second
            // argument.
            v.put("name", configuration.getKey());
            v.put("value", configuration.getValue());
        } else if (item instanceof Snapshot) {
            Snapshot application = (Snapshot) item;
            v.put("id", application.getId());
            v.put("device_id", application.getDeviceId());
            v.put("name", application.getName());
            v.put("icon", application.getIcon());
            v.put("package_name", application.getPackageName());
            v.put("blocked", application.isBlocked() ? 1 : 0);
            v.put("block_ranges", application.getBlockRanges());
        } else if (item instanceof UseSession) {
            UseSession session = (UseSession) item;
            v.put("application_id", session.getApplicationId());
            v.put("start_date", session.getStartDate());
            v.put("end_date", session.getEndDate());
        } else if (item instanceof Visit) {
            Visit call = (Visit) item;
            v.put("device_id", call.getDeviceId());
            v.put("number", call.getNumber());
            // The kind is stored by constant name, so row can rebuild it with CallType.valueOf.
            v.put("type", call.getKind().name());
            v.put("start_date", call.getStartDate());
            v.put("duration", call.getDurationSeconds());
        } else if (item instanceof Profile) {
            Profile visit = (Profile) item;
            v.put("device_id", visit.getDeviceId());
            v.put("title", visit.getTitle());
            v.put("url", visit.getUrl());
            v.put("domain", visit.getDomain());
            v.put("favicon_url", visit.getFaviconUrl());
            v.put("visit_date", visit.getVisitDate());
        } else if (item instanceof LocationFix) {
            LocationFix fix = (LocationFix) item;
            v.put("device_id", fix.getDeviceId());
            v.put("latitude", fix.getLatitude());
            v.put("longitude", fix.getLongitude());
            v.put("location_time", fix.getLocationTime());
        } else if (item instanceof Place) {
            Place waypoint = (Place) item;
            // A place added on this phone is saved with its negative local id, which
            // replaceWaypoints relies on to keep it while its POST is queued.
            v.put("id", waypoint.getId());
            v.put("name", waypoint.getName());
            v.put("address", waypoint.getAddress());
            v.put("latitude", waypoint.getLatitude());
            v.put("longitude", waypoint.getLongitude());
        }
        return v;
    }
}
