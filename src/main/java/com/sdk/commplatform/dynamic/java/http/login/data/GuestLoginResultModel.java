/*
 * Parsed guest-login reply: result code and text, the session token with its lifetime, the account
 * and the login type.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class GuestLoginResultModel {
    public int operResultCode;
    public String operDesc;
    public String token;
    /** hours */
    public int expires;
    public String account;
    public int loginType;
}
