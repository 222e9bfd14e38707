/*
 * Holds one recorded operation as plain string fields. RecordData2ReqModel writes each field into
 * a short XML tag and URL-encodes only webviewName.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

public class RecordModel2 {

    /**
     * 操作名称
     */
    public String operationName;

    /**
     * 操作结果
     */
    public String operationResult;

    /**
     * 操作时间
     */
    public String timeStamp;

    /**
     * WebView名称
     */
    public String webviewName;

    /**
     * 操作耗时
     */
    public String operationPeriod;

    /**
     * 操作对应的网络类型
     */
    public String networkType;

    /**
     * 数据包大小
     */
    public String singleLength;
}
