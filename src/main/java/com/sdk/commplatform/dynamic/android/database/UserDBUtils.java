/*
 * Routes every insert, query, update and delete through one lazily built UserDBOpenHelper tied to
 * the application context, and returns SQLite's own results unchanged.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Static access to gamesdk.db. One open helper per application is kept, so cursors stay valid
 * after a call returns; callers close their cursors.
 */
public class UserDBUtils {
    private static Context appContext;
    private static UserDBOpenHelper helper;

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the helper; the synchronized method keeps two
        // threads from building two helpers at once.
        if (helper == null || app != appContext) {
            appContext = app;
            helper = new UserDBOpenHelper(app);
        }
        // Opens or creates the database on first use and returns the already open one afterwards.
        return helper.getWritableDatabase();
    }

    public static long insert(Context context, String table, ContentValues values) {
        return getDatabase(context).insert(table, null, values);
    }

    public static Cursor query(Context context, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        // The returned cursor belongs to the caller, who must close it.
        return getDatabase(context).query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static int update(Context context, String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        return getDatabase(context).update(table, values, whereClause, whereArgs);
    }

    public static int delete(Context context, String table, String whereClause, String[] whereArgs) {
        return getDatabase(context).delete(table, whereClause, whereArgs);
    }
}
