package com.sdk.commplatform.dynamic.java.http.recorddata.data;

/**
 * One foreground span (yyyyMMddHHmmss), filed under the day boundary nextDay.
 */
public class RecordModel {

    public String beginTime;
    public String endTime;
    public String nextDay;

    public RecordModel() {
    }

    public RecordModel(String beginTime, String endTime, String nextDay) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.nextDay = nextDay;
    }
}
