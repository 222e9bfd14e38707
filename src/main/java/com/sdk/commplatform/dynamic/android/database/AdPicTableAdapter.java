/*
 * Keeps ad pictures in AdPicTable through UserDBUtils. insert stores an ad from the init response
 * with whatever filePath the model holds, queryNoDownload lists rows still lacking a file, update
 * writes the downloaded path back by ad type and order, and queryByAdType returns only rows that
 * have a file. Both queries share one cursor loop that maps every column onto a new AdShowModel
 * and closes the cursor in every case. delete clears the whole table.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

/**
 * Static helpers over "AdPicTable". An ad is shown only once its picture is downloaded, that is,
 * once update has stored its filePath.
 */
public class AdPicTableAdapter {
    private static final String LOG_TAG = "AdPicTableAdapter";

    public static long insert(Context context, AdShowModel model) {
        ContentValues cv = new ContentValues();
        cv.put(ADInfo.AD_ORDER, model.order);
        cv.put(ADInfo.PIC_URL, model.picUrl);
        cv.put(ADInfo.LINK, model.link);
        cv.put(ADInfo.AD_TYPE, model.adType);
        cv.put(ADInfo.LINK_TYPE, model.linkType);
        cv.put(ADInfo.FILE_PATH, model.filePath);
        // Returns the new row id, or -1 when SQLite rejects the insert, which is how
        // SQLiteDatabase.insert reports failure.
        return UserDBUtils.insert(context, ADInfo.AD_PIC_TABLE, cv);
    }

    /**
     * Stores the model's filePath on the ad with the same type and order.
     */
    public static int update(Context context, AdShowModel model) {
        ContentValues cv = new ContentValues();
        cv.put(ADInfo.FILE_PATH, model.filePath);
        // Type and order together pick the row, so two rows with the same pair would both get the
        // path. Returns the number of rows changed, 0 when no ad matches.
        return UserDBUtils.update(context, ADInfo.AD_PIC_TABLE, cv, ADInfo.AD_TYPE + " = ? and " + ADInfo.AD_ORDER + " = ?",
                new String[]{String.valueOf(model.adType), String.valueOf(model.order)});
    }

    public static int delete(Context context) {
        // A null where clause and null args delete every row; the result is the number of rows
        // removed.
        return UserDBUtils.delete(context, ADInfo.AD_PIC_TABLE, null, null);
    }

    /**
     * Downloaded ads of one type (1 pause, 2 exit) in ad order. Never null.
     */
    public static ArrayList<AdShowModel> queryByAdType(Context context, int adType) {
        return query(context, ADInfo.AD_TYPE + " = ? and " + ADInfo.FILE_PATH + " is not null",
                new String[]{String.valueOf(adType)});
    }

    /**
     * Ads whose picture is not downloaded yet, in ad order. Never null.
     */
    public static ArrayList<AdShowModel> queryNoDownload(Context context) {
        return query(context, ADInfo.FILE_PATH + " is null", null);
    }

    private static ArrayList<AdShowModel> query(Context context, String selection, String[] selectionArgs) {
        ArrayList<AdShowModel> list = new ArrayList<AdShowModel>();
        Cursor cursor = null;
        try {
            cursor = UserDBUtils.query(context, ADInfo.AD_PIC_TABLE, null, selection, selectionArgs,
                    null, null, ADInfo.AD_ORDER);
            // Rows arrive sorted by adOrder, so ads stored with orders 1, 3, 2 come back as 1, 2,
            // 3.
            while (cursor.moveToNext()) {
                AdShowModel model = new AdShowModel();
                model.order = cursor.getInt(cursor.getColumnIndex(ADInfo.AD_ORDER));
                model.picUrl = cursor.getString(cursor.getColumnIndex(ADInfo.PIC_URL));
                model.link = cursor.getString(cursor.getColumnIndex(ADInfo.LINK));
                model.adType = cursor.getInt(cursor.getColumnIndex(ADInfo.AD_TYPE));
                model.linkType = cursor.getInt(cursor.getColumnIndex(ADInfo.LINK_TYPE));
                model.filePath = cursor.getString(cursor.getColumnIndex(ADInfo.FILE_PATH));
                list.add(model);
            }
        } catch (Exception e) {
            // Any failure, such as a missing table, is logged and the rows read so far are
            // returned instead of an exception.
            Logger.e(LOG_TAG, "e = ", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
}
