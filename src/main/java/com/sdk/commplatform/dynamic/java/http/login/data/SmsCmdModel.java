package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * The licence SMS from init: cmd is sent to receiver, transid goes to queryAuthSubExt.
 */
public class SmsCmdModel {
    public String type;
    public String cmd;
    public String receiver;
    public String transid;
}
