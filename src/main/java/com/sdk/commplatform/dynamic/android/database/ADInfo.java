package com.sdk.commplatform.dynamic.android.database;

/**
 * Schema constants for "AdPicTable", one row per ad of the init response. filePath stays null
 * until the ad's picture is downloaded.
 */
public class ADInfo {

    public static final String AD_PIC_TABLE = "AdPicTable";
    public static final String AD_ORDER = "adOrder";
    public static final String PIC_URL = "picUrl";
    public static final String LINK = "link";
    public static final String AD_TYPE = "adType";
    public static final String LINK_TYPE = "linkType";
    public static final String FILE_PATH = "filePath";
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ").append(AD_PIC_TABLE).append("(")
            .append("_id INTEGER primary key autoincrement,")
            .append(AD_ORDER + " INTEGER,")
            .append(PIC_URL + " text,")
            .append(LINK + " text,")
            .append(AD_TYPE + " INTEGER,")
            .append(LINK_TYPE + " INTEGER,")
            .append(FILE_PATH + " text")
            .append(")");

}
