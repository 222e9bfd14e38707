/*
 * Writes RecordModel2 entries into RecordDataTable2, reads them all back in insertion order, and
 * clears the table, using the column names from RecordDataInfo2. queryRecordData2 walks the cursor
 * row by row and hands each position to readRecordModel. Unlike the readers, delete and insert
 * have no try/catch, so database exceptions from UserDBUtils reach the caller.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class RecordDataTable2Adapter {
    private static final String LOG_TAG = "RecordDataTable2Adapter";

    /**
     * Removes all rows, because both where arguments are null.
     */
    public static long delete(Context context) {
        Logger.i(LOG_TAG, "delete");
        return UserDBUtils.delete(context, RecordDataInfo2.RECORD_DATA_TABLE2, null,
                null);
    }

    /**
     * Returns -1 for a null record. Otherwise every field, nulls included, is copied into its
     * column, and the result of UserDBUtils.insert is returned.
     */
    public static long insert(Context context, RecordModel2 record) {
        if (record == null)
            return -1L;
        Logger.i(LOG_TAG, "record = " + record.timeStamp + " | " + record.networkType + " | " + record.singleLength + " | "
                + record.webviewName + " | " + record.operationName + " | " + record.operationPeriod + " | " + record.operationResult);
        ContentValues cv = new ContentValues();
        cv.put(RecordDataInfo2.TIME_STAMP, record.timeStamp);
        cv.put(RecordDataInfo2.NETWORK_TYPE, record.networkType);
        cv.put(RecordDataInfo2.SINGLE_LENGTH, record.singleLength);
        cv.put(RecordDataInfo2.WEBVIEW_NAME, record.webviewName);
        cv.put(RecordDataInfo2.OPERATION_NAME, record.operationName);
        cv.put(RecordDataInfo2.OPERATION_PERIOD, record.operationPeriod);
        cv.put(RecordDataInfo2.OPERATION_RESULT, record.operationResult);
        return UserDBUtils.insert(context, RecordDataInfo2.RECORD_DATA_TABLE2, cv);
    }

    /**
     * Reads the cursor's current row without moving it; returns null only when the cursor is null
     * or has no rows.
     */
    private static RecordModel2 readRecordModel(Cursor cursor) {
        RecordModel2 model = null;
        if (cursor != null && cursor.getCount() > 0) {
            model = new RecordModel2();
            model.timeStamp = cursor.getString(cursor.getColumnIndex(RecordDataInfo2.TIME_STAMP));
            model.networkType = cursor.getString(cursor.getColumnIndex(RecordDataInfo2.NETWORK_TYPE));
            model.singleLength = cursor.getString(cursor.getColumnIndex(RecordDataInfo2.SINGLE_LENGTH));
            model.webviewName = cursor.getString(cursor.getColumnIndex(RecordDataInfo2.WEBVIEW_NAME));
            model.operationName = cursor.getString(cursor.getColumnIndex(RecordDataInfo2.OPERATION_NAME));
            model.operationPeriod = cursor.getString(cursor.getColumnIndex(RecordDataInfo2.OPERATION_PERIOD));
            model.operationResult = cursor.getString(cursor.getColumnIndex(RecordDataInfo2.OPERATION_RESULT));
        }
        return model;
    }

    /**
     * Rows come back ordered by the autoincrement _id, so the oldest inserts come first. Returns
     * null when the table is empty. On an exception it returns whatever was collected so far,
     * which is null if the failure came before the list was made.
     */
    public static ArrayList<RecordModel2> queryRecordData2(Context context) {
        Cursor cursor = null;
        ArrayList<RecordModel2> list = null;
        try {
            cursor = UserDBUtils.query(context, RecordDataInfo2.RECORD_DATA_TABLE2, null, null, null,
                    null, null, RecordDataInfo2.ID);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<RecordModel2>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecordModel2 model = readRecordModel(cursor);
                    list.add(model);
                    cursor.moveToNext();
                }
            } else
                return null;
        } catch (Exception e) {
            Logger.e(LOG_TAG, "e = ", e);
            return list;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
