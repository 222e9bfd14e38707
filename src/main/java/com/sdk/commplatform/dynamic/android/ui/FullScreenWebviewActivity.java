package com.sdk.commplatform.dynamic.android.ui;

/**
 * The licence page; it shares WebviewActivity's static callback, set through
 * WebviewActivity.setNdCommCallback.
 */
public class FullScreenWebviewActivity extends WebviewActivity {
    @Override
    boolean isLicencePage() {
        return true;
    }
}
