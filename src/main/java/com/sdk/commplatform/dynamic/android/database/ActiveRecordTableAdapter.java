/*
 * Stores per-operation statistics rows in ActiveRecordTable, keyed by the pair oprID and
 * resultCode, and maps them to and from OprStaticsModel. insertOrUpdate is the merging entry
 * point: it looks up the existing row with queryByOprID, then either folds the new sample into
 * that row through update or writes a fresh row through insert. readModel turns the current cursor
 * row into a model and is shared by both readers. Every database call goes through UserDBUtils,
 * and most failures are logged and turned into sentinel return values instead of being thrown.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActiveRecordTableAdapter {
	private static final String LOG_TAG = "ActiveRecordTableAdapter";

	// Reports true on a query error as well.
	private static boolean hasRecord(Context context, String oprID, String resultCode) {
		// Returns true when at least one row matches the pair; the finally block closes the cursor
		// on every path, including the early return.
		Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, "ActiveRecordTable", null, "oprID =? andresultCode=?",
                    new String[]{String.valueOf(oprID), String.valueOf(resultCode)}, null, null,
                    null);
			if(cursor != null && cursor.getCount() > 0) {
			    return true;
			}
		} catch(Exception exception) {
			Logger.e(LOG_TAG, "e = ", exception);
			return true;
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * Deletes every row, since the where clause and its arguments are both null; returns whatever
	 * UserDBUtils.delete reports, or -1 if it throws.
	 */
	public static long clearActiveRecord(Context context) {
		try {
			return UserDBUtils.delete(context, "ActiveRecordTable", null,null);
		} catch(Exception exception) {
			Logger.i(LOG_TAG, "clearActiveRecord Exception = ", exception);
		}
		return -1L;
	}

	/**
	 * Reads the row the cursor currently points at without moving it, so the caller must position
	 * the cursor first; all five columns must be in the result set.
	 */
	private static OprStaticsModel readModel(Cursor cursor) {
        OprStaticsModel model = new OprStaticsModel();
        model.oprID = cursor.getString(cursor.getColumnIndex("oprID"));
        model.resultCode = cursor.getString(cursor.getColumnIndex("resultCode"));
        model.delay = cursor.getInt(cursor.getColumnIndex("delay"));
        model.count = cursor.getInt(cursor.getColumnIndex("count"));
        model.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
        return model;
	}

	public static long insert(Context context, OprStaticsModel oprStatics) {
		// Returns -1 for a null model, 0 if the insert throws, and otherwise the value from
		// UserDBUtils.insert.
		long ret = -1;
        if (oprStatics != null) {
            try {
                ContentValues cValue = new ContentValues();
                cValue.put("oprID", oprStatics.oprID);
                cValue.put("resultCode", oprStatics.resultCode);
                cValue.put("delay", oprStatics.delay);
                // The model's own count is ignored here: a new row always starts at 1, and
                // updateTime is stamped at insert time.
                cValue.put("count", 1);
                cValue.put("updateTime", HttpHeadConfig.getUTCTimestamp());
                ret = UserDBUtils.insert(context, "ActiveRecordTable", cValue);
            } catch (Exception ex) {
                Logger.e(LOG_TAG, "e = ", ex);
                ret = 0;
            }
        }
        return ret;
	}

	public static long insertOrUpdate(Context context, OprStaticsModel oprStatics) {
		long ret = -1;
        if (oprStatics != null) {
            try {
                // The lookup uses the same oprID and resultCode pair that update later matches on,
                // so an existing row is updated in place rather than duplicated.
                OprStaticsModel model = queryByOprID(context, oprStatics.oprID, oprStatics.resultCode);
                if (model != null) {
                    // running average of the delay over all recorded calls
                    oprStatics.delay = (model.delay * model.count + oprStatics.delay) / (model.count + 1);
                    oprStatics.count = model.count + 1;
                    Logger.i(LOG_TAG, "updateModle:" + oprStatics.toString());
                    ret = update(context, oprStatics);
                } else {
                    Logger.i(LOG_TAG, "insertModle:" + oprStatics.toString());
                    ret = insert(context, oprStatics);
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG, "e = ", ex);
                // Returning 0 here separates a thrown error from the -1 returned for a null model.
                ret = 0;
            }
        }
        return ret;
	}

	/**
	 * Returns every row ordered by updateTime ascending. The list is empty, never null, both when
	 * the table has no rows and when the query throws.
	 */
	public static List<OprStaticsModel> query(Context context) {
		Cursor cursor = null;
		List<OprStaticsModel> list = new ArrayList<OprStaticsModel>();
        try {
            cursor = UserDBUtils.query(context, "ActiveRecordTable", null, null, null,
                    null, null, "updateTime");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OprStaticsModel model = readModel(cursor);
                    list.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, "e = ", ex);
            return list;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

	/**
	 * Returns null when no row matches or when the query throws. If several rows share the pair,
	 * the loop reads each one and keeps the last.
	 */
	public static OprStaticsModel queryByOprID(Context context, String oprID, String resultCode) {
		OprStaticsModel model = null;
        Cursor cursor = null;
        try {
            // String.valueOf turns a null oprID or resultCode into the text "null", so null
            // arguments match rows holding that text rather than SQL NULL.
            cursor = UserDBUtils.query(context, "ActiveRecordTable", null, "oprID =? and resultCode=?",
                    new String[]{String.valueOf(oprID), String.valueOf(resultCode)}, null, null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    model = readModel(cursor);
                    cursor.moveToNext();
                }
            } else
                model = null;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, "e = ", ex);
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return model;
    }

	public static int update(Context context, OprStaticsModel oprStatics) {
		int ret = -1;
        if (oprStatics != null) {
            try {
                ContentValues cv = new ContentValues();
                // Only a non-null resultCode, a non-zero delay and a non-zero count are written,
                // so a value of 0 leaves the stored column unchanged. updateTime is always
                // refreshed, and the method returns -1 for a null model or when the update throws.
                if (oprStatics.resultCode != null)
                    cv.put("resultCode", oprStatics.resultCode);
                if (oprStatics.delay != 0)
                    cv.put("delay", oprStatics.delay);
                if (oprStatics.count != 0)
                    cv.put("count", oprStatics.count);
                cv.put("updateTime", HttpHeadConfig.getUTCTimestamp());
                // Rows are matched on oprID and resultCode. Because resultCode is also in the set
                // values, it is rewritten with the value it already holds.
                ret = UserDBUtils.update(context, "ActiveRecordTable", cv, "oprID =? and resultCode =?",
                        new String[]{String.valueOf(oprStatics.oprID), String.valueOf(oprStatics.resultCode)});
            } catch (Exception ex) {
                Logger.e(LOG_TAG, "e = ", ex);
            }
        }
        return ret;
    }
}
