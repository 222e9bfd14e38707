/*
 * Receives notice that a mandatory or an optional update was cancelled.
 */
package com.sdk.commplatform.dynamic.android.ui;

public interface UpdateToSdkCallback {
    public void mandatoryUpdateCancel();
    public void tipsUpdateCancel();
}
