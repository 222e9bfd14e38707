/*
 * Request fields for an automatic login using stored account credentials.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class AutoLoginModel {
    public String account;
    public String password;
    public String appid;
    public String versionCode;
}
