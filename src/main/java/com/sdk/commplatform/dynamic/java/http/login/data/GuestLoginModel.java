/*
 * Request fields for a guest login: session id, app id and version.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class GuestLoginModel {
    public String sessionId;
    public String appID;
    public String versionCode;
}
