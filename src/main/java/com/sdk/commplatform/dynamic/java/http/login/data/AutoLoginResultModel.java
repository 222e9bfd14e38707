/*
 * Parsed auto-login reply: the session token, its lifetime, the account and the login type.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class AutoLoginResultModel {
    public String token;
    /** hours */
    public int expires;
    public String account;
    /** 1 account, 2 guest */
    public int loginType;
}
