package com.sollator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local copy of the account's data, filled by the sync. Ids of the server's records are the
 * server's ids; the reported rows (configuration, use, calls, web, locations) get local ids.
 * Timestamps are stored as "yyyy-MM-dd HH:mm:ss" strings, so a day is matched with LIKE.
 * One instance is shared through SollatorDao.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "sollator.db";
    private static final int VERSION = 1;

    /** Every table, emptied together by SollatorDao.clearAll. */
    static final String[] TABLES = {"device", "admin", "member", "device_configuration", "application",
            "application_use", "call_log", "web_activity", "location", "waypoint", "waypoint_alias", "favicon",
            "request_queue"};

    DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE device (id INTEGER PRIMARY KEY, identifier TEXT, name TEXT, platform TEXT,"
                + " member_id INTEGER, admin_id INTEGER)");
        db.execSQL("CREATE TABLE admin (id INTEGER PRIMARY KEY, name TEXT, username TEXT, email TEXT,"
                + " phone_number TEXT, photo BLOB)");
        db.execSQL("CREATE TABLE member (id INTEGER PRIMARY KEY, name TEXT, photo BLOB)");
        db.execSQL("CREATE TABLE device_configuration (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER,"
                + " name TEXT, value TEXT, UNIQUE (device_id, name) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE application (id INTEGER PRIMARY KEY, device_id INTEGER, name TEXT, icon BLOB,"
                + " package_name TEXT, blocked INTEGER NOT NULL DEFAULT 0, block_ranges TEXT)");
        db.execSQL("CREATE TABLE application_use (id INTEGER PRIMARY KEY AUTOINCREMENT, application_id INTEGER,"
                + " start_date TEXT, end_date TEXT)");
        // type holds the CallType constant name
        db.execSQL("CREATE TABLE call_log (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER, number TEXT,"
                + " type TEXT, start_date TEXT, duration INTEGER)");
        db.execSQL("CREATE TABLE web_activity (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER, title TEXT,"
                + " url TEXT, domain TEXT, favicon_url TEXT, visit_date TEXT)");
        db.execSQL("CREATE TABLE location (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id INTEGER, latitude REAL,"
                + " longitude REAL, location_time TEXT)");
        db.execSQL("CREATE TABLE waypoint (id INTEGER PRIMARY KEY, name TEXT, address TEXT, latitude REAL,"
                + " longitude REAL)");
        // A place added on this phone: its local id (minus its POST's queue id) and its id on the server
        db.execSQL("CREATE TABLE waypoint_alias (local_id INTEGER PRIMARY KEY, server_id INTEGER)");
        db.execSQL("CREATE TABLE favicon (key TEXT PRIMARY KEY, data BLOB)");
        // method holds the HttpMethod constant name
        db.execSQL("CREATE TABLE request_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, method TEXT,"
                + " body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
