/*
 * Reports a simple init's outcome through one success and one failure method.
 */
package com.sdk.commplatform.dynamic.android.ui;

public interface InitSimpleCallBack {
    public void InitSimpleSuccess();
    public void InitSimpleFailed();
}
