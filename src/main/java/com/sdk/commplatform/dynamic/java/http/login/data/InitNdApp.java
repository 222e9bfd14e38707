/*
 * Holds the app identity passed to server init. Only appId and appKey have getters; projectID and
 * ndVersionCheckStatus can be set here but not read back.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The game's app identity given at init. The init app ID is projectID + appId.
 */
public class InitNdApp {
    private String projectID;
    private int appId;
    private String appKey;
    private int ndVersionCheckStatus;

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setNdVersionCheckStatus(int status) {
        this.ndVersionCheckStatus = status;
    }

    /**
     * Built by string concatenation: projectID "ABC" with appId 1001 gives "ABC1001", and an unset
     * projectID gives "null1001".
     */
    public String getInitAppID() {
        return projectID + appId;
    }
}
