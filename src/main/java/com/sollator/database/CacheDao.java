/*
 * Stores and reads the icons of visited sites as blobs in the favicon table, one row per key,
 * through the shared database from SollatorDao.db. A read returns null when the key has no row,
 * and a save overwrites any earlier icon for that key.
 */
package com.sollator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Favicons of visited sites, keyed by domain, in the favicon table of the local database. */
public final class CacheDao {

    private CacheDao() {
    }

    public static boolean hasFavicon(Context context, String key) {
        // Reads the whole blob only to test whether it exists, so a key whose row holds a null
        // blob also counts as having none.
        return getFavicon(context, key) != null;
    }

    public static byte[] getFavicon(Context context, String key) {
        Cursor cursor = SollatorDao.db(context).rawQuery("SELECT data FROM favicon WHERE key = ?", new String[]{key});
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void saveFavicon(Context context, String key, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("data", data);
        // The key is the table's primary key, so CONFLICT_REPLACE swaps the old row for the new
        // one instead of failing on a repeated key.
        SollatorDao.db(context).insertWithOnConflict("favicon", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
