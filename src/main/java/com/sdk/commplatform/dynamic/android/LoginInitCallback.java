/*
 * Gates automatic login on init. Success starts autoLogin with the same listener; failure clears
 * operationLocked and finishes the login with -12.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class LoginInitCallback implements InitSimpleCallBack {
	final Commplatform outer;
    final OnLoginProcessListener loginListener;

    LoginInitCallback(Commplatform commplatform, OnLoginProcessListener onLoginProcessListener) {
        this.outer = commplatform;
        this.loginListener = onLoginProcessListener;
    }

    public void InitSimpleFailed() {
        // Cleared before the listener is called, so a listener that starts another operation sees
        // the flag already false.
        this.outer.operationLocked = false;
        Logger.i("NdCommplatform", "Login operationUnLock");
        this.loginListener.finishLoginProcess(-12);
    }

    public void InitSimpleSuccess() {
    	this.outer.autoLogin(this.loginListener);
    }
}
