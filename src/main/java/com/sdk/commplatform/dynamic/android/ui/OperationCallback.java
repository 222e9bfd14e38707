package com.sdk.commplatform.dynamic.android.ui;

/**
 * Result of a web page operation (login, pay, subscribe), driven by WebviewActivity.
 */
public interface OperationCallback {
    public void operationUnLock();
    public void operationSuccess(String token, String expires, int code);
    public void operationEnd();
    public void innerLoginSuccess(String token, String expires);
}
