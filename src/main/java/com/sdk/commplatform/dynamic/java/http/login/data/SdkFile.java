package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * the data for the sdk file
 */
public class SdkFile {
    /**
     * Plain data holder. Every value except sdkUpdateType is kept as a string.
     */
    public String sdkUrl;

    public String sdkVersion;

    public String sdkHash;

    public String sdkSize;

    public String sdkUpdateTime;

    public int sdkUpdateType;
}
