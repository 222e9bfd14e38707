package com.sdk.commplatform.dynamic.android.database;

/**
 * Schema of "RecordDataTable", the columns RecordDataTableAdapter reads and writes.
 */
public class RecordDataInfo {

    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table RecordDataTable(")
            .append("_id INTEGER primary key autoincrement,")
            .append("begin text,")
            .append("end text,")
            .append("nextDay text")
            .append(")");

}
