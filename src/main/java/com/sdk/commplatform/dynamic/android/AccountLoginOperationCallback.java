/*
 * Reports the end of an account-login page to the waiting login listener and records how long it
 * took. operationSuccess starts a session from the returned token and expiry, finishes the login
 * with 0 and reports "0". operationEnd judges failure from the stored login status alone, and
 * finishes with -12 and reports "-1" whenever that status isn't AccountLogin. operationUnLock
 * clears the shared operationLocked flag on the platform object.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class AccountLoginOperationCallback implements OperationCallback {
	
    final Commplatform outer;
    final OnLoginProcessListener loginListener;
    /**
     * Wall-clock millis at login start; each report sends now minus this as text, e.g. a start of
     * 1000 and a now of 3500 give "2500".
     */
    final long startTime;

    AccountLoginOperationCallback(Commplatform commplatform, OnLoginProcessListener onLoginProcessListener, long startTime) {
        this.outer = commplatform;
        this.loginListener = onLoginProcessListener;
        this.startTime = startTime;
    }

    public void innerLoginSuccess(String token, String expires) {
    	
    }

    public void operationEnd() {
        Logger.i("NdCommplatform", "login operationEnd mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));
        // This check doesn't look at whether operationSuccess ran, so success is recognized here
        // only if the stored status already reads AccountLogin when operationEnd is called.
        if (!SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.AccountLogin.toString())) {
            this.loginListener.finishLoginProcess(-12);
            GAUtils.submitEvent("pay_gamelogin_result","account","login failed");
            long currentTimeMillis = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/loginPage.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        }
    }

    public void operationSuccess(String token, String expires, int loginTime) {
        Logger.i("NdCommplatform", "login operationSuccess expires = " + expires);
        this.outer.startSession(token, expires);
        this.loginListener.finishLoginProcess(0);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/loginPage.action", String.valueOf(currentTimeMillis - this.startTime), "0");
    }

    public void operationUnLock() {
    	this.outer.operationLocked = false;
        Logger.i("NdCommplatform", "operationUnLock");
    }
}
