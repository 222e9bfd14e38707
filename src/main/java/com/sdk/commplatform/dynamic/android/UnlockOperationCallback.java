/*
 * An operation callback whose only effect is releasing commplatform.operationLocked when unlock is
 * signalled. End, success and inner login success are ignored, so a login finishing through it
 * starts no session here.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class UnlockOperationCallback implements OperationCallback {
    final Commplatform commplatform;

    UnlockOperationCallback(Commplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void operationUnLock() {
        commplatform.operationLocked = false;
        Logger.i("NdCommplatform", "operationUnLock");
    }

    @Override
    public void operationEnd() {
    }

    @Override
    public void operationSuccess(String sessionId, String expires, int code) {
    }

    @Override
    public void innerLoginSuccess(String sessionId, String expires) {
    }
}
