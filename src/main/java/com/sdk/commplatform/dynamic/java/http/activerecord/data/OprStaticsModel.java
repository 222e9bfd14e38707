package com.sdk.commplatform.dynamic.java.http.activerecord.data;

/**
 * Count and mean delay of one operation with one result code; updateTime is yyyyMMddHHmmss.
 */
public class OprStaticsModel {
    public String oprID;
    public String resultCode;
    public long delay;
    public int count;
    public String updateTime;
}
