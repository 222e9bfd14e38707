/*
 * A one-method callback whose onCancel reports a cancellation.
 */
package com.sdk.commplatform.dynamic.android.ui;

public interface ForceUpgradeCallback {
    public void onCancel();
}
