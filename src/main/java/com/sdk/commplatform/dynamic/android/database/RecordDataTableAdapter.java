/*
 * Keeps time-span records in RecordDataTable, each with begin, end and nextDay columns, and maps
 * them to RecordModel. Readers query in _id order and pass each cursor position to
 * readRecordModel. getDays reduces the rows to their distinct nextDay values, queryByNextDay
 * returns the rows for one such value, and getLastRecord returns the newest row. update rewrites
 * the end column of rows picked by their current end value.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class RecordDataTableAdapter {
	private static final String LOG_TAG = "RecordDataTableAdapter";

	/**
	 * Deletes every row and lets any exception propagate to the caller.
	 */
	public static long delete(Context context) {
		Logger.e("RecordDataTableAdapter", "delete");
		return UserDBUtils.delete(context, "RecordDataTable", null,null);
	}

	/**
	 * Returns the distinct nextDay values in order of first appearance, so rows with nextDay A, A,
	 * B, A give [A, B]. list.contains scans the list for each row. Returns null for an empty
	 * table.
	 */
	public static ArrayList<String> getDays(Context context) {
        Cursor cursor = null;
        ArrayList<String> list = null;
        try {
            cursor = UserDBUtils.query(context, "RecordDataTable", null, null, null, null,
                    null, "_id");

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<String>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecordModel model = readRecordModel(cursor);
                    if (!list.contains(model.nextDay))
                        list.add(model.nextDay);

                    cursor.moveToNext();
                }
            } else
                return null;
        } catch (Exception e) {
            Logger.e("RecordDataTableAdapter", "e = ", e);
            return list;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

	/**
	 * Moves to the row with the highest _id. For an empty table readRecordModel returns null, and
	 * a null cursor raises an exception that is logged, so the result is null in both cases.
	 */
	public static RecordModel getLastRecord(Context context) {
		Cursor cursor = null;
		RecordModel model = null;
        try {
            cursor = UserDBUtils.query(context, "RecordDataTable", null, null, null, null,
                    null, "_id");
            cursor.moveToLast();
            model = readRecordModel(cursor);
        } catch (Exception e) {
            Logger.e("RecordDataTableAdapter", "e = ", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return model;
    }

	public static long insert(Context context, RecordModel record) {
		// This log line runs before the null check, so a null record is logged as null and then
		// rejected with -1.
		Logger.e("RecordDataTableAdapter", "insert record:" + record);
        if (record == null)
            return -1L;
        ContentValues cv = new ContentValues();
        cv.put("begin", record.beginTime);
        cv.put("end", record.endTime);
        cv.put("nextDay", record.nextDay);
        return UserDBUtils.insert(context, "RecordDataTable", cv);
    }

	/**
	 * Returns null when nothing matches. If reading throws part-way, the rows gathered so far are
	 * returned.
	 */
	public static ArrayList<RecordModel> queryByNextDay(Context context, String nextDay) {
		Cursor cursor = null;
        ArrayList<RecordModel> list = null;
        try {
            cursor = UserDBUtils.query(context, "RecordDataTable", null, "nextDay = ?",
                    new String[]{nextDay}, null, null, "_id");
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<RecordModel>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    RecordModel model = readRecordModel(cursor);
                    list.add(model);
                    cursor.moveToNext();
                }
            } else
                return null;
        } catch (Exception e) {
            Logger.e("RecordDataTableAdapter", "e = ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
	}

	private static RecordModel readRecordModel(Cursor cursor) {
        RecordModel model = null;
        if (cursor != null && cursor.getCount() > 0) {
            model = new RecordModel();
            model.beginTime = cursor.getString(cursor.getColumnIndex("begin"));
            model.endTime = cursor.getString(cursor.getColumnIndex("end"));
            model.nextDay = cursor.getString(cursor.getColumnIndex("nextDay"));
        }
        return model;
    }

	public static int update(Context context, RecordModel record) {
		int ret = -1;
		if(record != null) {
			Logger.e("RecordDataTableAdapter", "update record:" + record);
			try {
				ContentValues cv = new ContentValues();
				if(record.endTime != null)
					cv.put("end", record.endTime);
				// The where clause compares the stored end column with record.beginTime, so rows
				// whose end equals that begin time receive the new end value.
				ret = UserDBUtils.update(context, "RecordDataTable", cv,
						"end = ?", new String[]{record.beginTime});
			} catch(Exception e) {
				Logger.e(LOG_TAG, "e = ", e);
			}
		}
		return ret;
	}
}
