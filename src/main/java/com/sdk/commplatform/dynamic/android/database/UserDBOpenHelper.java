/*
 * Opens the gamesdk.db database at schema version 3 and builds or migrates its tables. On first
 * creation onCreate runs the create scripts of ADInfo, ActiveRecordInfo, RecordDataInfo and
 * RecordDataInfo2. onUpgrade brings an older file up to version 3 according to its stored version.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.commplatform.dynamic.java.log.Logger;

public class UserDBOpenHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = "UserDBOpenHelper";

    public UserDBOpenHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade, with the stored
        // version, for files that already exist.
        this(context, "gamesdk.db", null, 3);
        Logger.i(LOG_TAG, "new UserDBOpenHelper");
    }

    public UserDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private void createTables(SQLiteDatabase db) {

    }

    private void recreateAdTable(SQLiteDatabase db) {
        Logger.i(LOG_TAG, "UpdateTo2 db.execSQL(ADInfo.CREATE_TABLE_STR.toString())");
        // Dropping AdPicTable discards its rows before the ADInfo script builds the table again.
        db.execSQL("drop table AdPicTable");
        db.execSQL(ADInfo.CREATE_TABLE_STR.toString());
    }

    private void createRecordDataTable2(SQLiteDatabase db) {
        Logger.i(LOG_TAG, "Update2To3 db.execSQL(RECORD_DATA_TABLE2.CREATE_TABLE_STR.toString())");
        db.execSQL(RecordDataInfo2.CREATE_TABLE_STR.toString());
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Logger.i(LOG_TAG, "onCreate");
        db.execSQL(ADInfo.CREATE_TABLE_STR.toString());
        db.execSQL(ActiveRecordInfo.CREATE_TABLE_STR.toString());
        db.execSQL(RecordDataInfo.CREATE_TABLE_STR.toString());
        db.execSQL(RecordDataInfo2.CREATE_TABLE_STR.toString());
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(LOG_TAG, "onUpgrade oldVersion = " + oldVersion);
        Logger.i(LOG_TAG, "onUpgrade newVersion = " + newVersion);
        // A version 1 file needs both the rebuilt ad table and RecordDataTable2, while a version 2
        // file needs only the new table. Any other old version changes nothing.
        switch (oldVersion) {
            case 1: recreateAdTable(db);
                    createRecordDataTable2(db);
                    break;
            case 2: createRecordDataTable2(db);
                    break;
            default:
                    break;
        }
    }
}
