/*
 * Holds the table and column names for RecordDataTable2 and the SQL that creates it, which
 * UserDBOpenHelper runs both on first creation and when upgrading from version 1 or 2.
 */
package com.sdk.commplatform.dynamic.android.database;

public class RecordDataInfo2 {

    public static final String RECORD_DATA_TABLE2 = "RecordDataTable2";
    public static final String SINGLE_LENGTH = "singleLength";
    public static final String OPERATION_NAME = "operationName";
    public static final String OPERATION_RESULT = "operationResult";
    public static final String OPERATION_PERIOD = "operationPeriod";
    public static final String WEBVIEW_NAME = "webviewName";
    public static final String NETWORK_TYPE = "networkType";
    public static final String TIME_STAMP = "timestramp";
    public static final String ID = "_id";
    /**
     * Produces "create table RecordDataTable2(_id INTEGER primary key autoincrement,timestramp
     * text,...)", where every column except _id is stored as text; callers use its toString().
     */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ").append(RECORD_DATA_TABLE2).append("(")
            .append(ID + " INTEGER primary key autoincrement,")
            .append(TIME_STAMP + " text,")
            .append(NETWORK_TYPE + " text,")
            .append(SINGLE_LENGTH + " text,")
            .append(WEBVIEW_NAME + " text,")
            .append(OPERATION_NAME + " text,")
            .append(OPERATION_PERIOD + " text,")
            .append(OPERATION_RESULT + " text")
            .append(")");

}
