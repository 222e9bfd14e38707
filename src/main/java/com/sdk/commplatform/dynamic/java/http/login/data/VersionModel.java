package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * One installed app whose version is checked.
 */
public class VersionModel {
    public String appID;
    public String versionCode;
    public String packageName;
}
