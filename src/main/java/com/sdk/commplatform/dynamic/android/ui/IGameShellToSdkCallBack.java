/*
 * Two outcomes: init and subscription auth both succeeded, or one of them failed.
 */
package com.sdk.commplatform.dynamic.android.ui;

public interface IGameShellToSdkCallBack {
    public void initAndAuthSubSuccess();
    public void initOrAuthSubFailed();
}
