/*
 * Handles the outcome of an automatic login. Success starts a session from the result's token and
 * expiry, finishes the login with 0 and reports "0". A failure, or a request to switch account,
 * falls back to the account-login page through startAccountLogin and reports the failure state or
 * "switchAccount" instead of finishing the listener. Each of those three paths reports the elapsed
 * time to the same auto-login endpoint.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AutoLoginCallback2 implements AutoLoginAndSwitchAccountCallBack {
	
    final Commplatform outer;
    final OnLoginProcessListener loginListener;
    final long startTime;
    /**
     * Set once the fall back to the login page starts and never cleared, so from then on unLocked
     * on this instance leaves operationLocked alone.
     */
    boolean toLoginPage;

    AutoLoginCallback2(Commplatform commplatform, OnLoginProcessListener onLoginProcessListener, long startTime) {
        this.outer = commplatform;
        this.loginListener = onLoginProcessListener;
        this.startTime = startTime;
    }

    public void autoLoginFail(int loginState) {
        Logger.i("NdCommplatform", "autoLoginFail");
        // Set before startAccountLogin runs, so an unLocked call made during or after that start
        // already sees it.
        this.toLoginPage = true;
        this.outer.startAccountLogin(this.loginListener);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(currentTimeMillis - this.startTime), String.valueOf(loginState));
    }

    public void autoLoginSuccess(AutoLoginResultModel autoLoginResultModel) {
        Logger.i("NdCommplatform", "autoLoginSuccess");
        // expires is turned into text because startSession takes it as a string.
        this.outer.startSession(autoLoginResultModel.token, String.valueOf(autoLoginResultModel.expires));
        this.loginListener.finishLoginProcess(0);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(currentTimeMillis - this.startTime), "0");
    }

    public void switchAccount() {
        Logger.i("NdCommplatform", "switchAccount");
        this.toLoginPage = true;
        this.outer.startAccountLogin(this.loginListener);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(currentTimeMillis - this.startTime), "switchAccount");
    }

    /**
     * Only releases the lock; the login result comes from the other hooks. After a fall back the
     * login page holds the lock until it ends.
     */
    public void unLocked() {
        if (this.toLoginPage) {
            return;
        }
        this.outer.operationLocked = false;
        Logger.i("NdCommplatform", "operationUnLock");
    }
}
