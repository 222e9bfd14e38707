/*
 * Plain public-field record of one offered package, holding a full download url and hash plus the
 * patch fields patchURL, patchSize and baseHash.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * One app package offered by init or checkVersion.
 */
public class AppFile {
    public String appID;
    public String packageName;
    public String versionCode;
    public String versionDesc;
    public String osVersion;
    public String size;
    public String developer;
    public int mandatoryUpdate;
    public String updateTime;
    public String url;
    public String patchURL;
    public String hash;
    public int patchSize;
    public String baseHash;
}
