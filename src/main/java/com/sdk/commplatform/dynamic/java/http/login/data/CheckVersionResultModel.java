/*
 * Parsed checkVersion reply: result code, description and the offered AppFile entries, which start
 * as an empty Vector.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import java.util.Vector;

public class CheckVersionResultModel {
    public int operResultCode;
    public String operDesc;
    public Vector<AppFile> appFile = new Vector<AppFile>();
}
