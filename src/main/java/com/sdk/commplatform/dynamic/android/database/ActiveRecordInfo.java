/*
 * Holds the create statement for ActiveRecordTable, whose rows keep an operation id, a result
 * code, a delay, a count and an update time kept as text.
 */
package com.sdk.commplatform.dynamic.android.database;

/**
 * Schema of "ActiveRecordTable", the columns ActiveRecordTableAdapter reads and writes.
 */
public class ActiveRecordInfo {

    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ActiveRecordTable(")
            .append("_id INTEGER primary key autoincrement,")
            .append("oprID text,")
            .append("resultCode text,")
            .append("delay INTEGER,")
            .append("count INTEGER,")
            .append("updateTime text")
            .append(")");

}
