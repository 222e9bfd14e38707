/*
 * Turns a guest-login response into stored login state and a result for the waiting login
 * listener. On success it saves the session and account details, sets the status to GuestLogin,
 * derives the refresh interval from the expiry, starts the refresh thread and gives the listener
 * 0. Each failure hook sets the status to NotLogin and gives -10, or -12 on cancel. With an
 * Activity context, the success and failure results are posted to its UI thread through small
 * runnables; otherwise, and in the cancel and error hooks, the listener is called on the
 * callback's own thread. Each hook also submits an event through GAUtils.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class GuestLoginCallbackHandler implements GuestLoginCallback {
	
    final Commplatform outer;
    /**
     * Start time in millis; reports send the elapsed time as text, and the four network-error
     * hooks send no report.
     */
    final long startTime;
    final Context context;
    final OnLoginProcessListener loginListener;

    GuestLoginCallbackHandler(Commplatform commplatform, long startTime, Context context, OnLoginProcessListener onLoginProcessListener) {
        this.outer = commplatform;
        this.startTime = startTime;
        this.context = context;
        this.loginListener = onLoginProcessListener;
    }

    public void guestLoginFailure(int loginState) {
    	GAUtils.submitEvent("pay_gamelogin_result","guest","login failed");
        Logger.i("NdCommplatform", "ndLoginEx gusetloginFailure code = " + loginState);
        // The status is reset before the listener is called or posted, so the listener already
        // sees NotLogin.
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        if (this.context instanceof Activity) {
            this.outer.getTempActivity(this.context).runOnUiThread(new GuestLoginFailureRunnable(this));
        } else {
            this.loginListener.finishLoginProcess(-10);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The duration is reported after the listener call or post, so with an Activity it can go
        // out before the listener runs.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(currentTimeMillis - this.startTime), String.valueOf(loginState));
    }

    public void guestLoginSuccess(GuestLoginResultModel guestLoginResultModel) {
    	GAUtils.submitEvent("pay_gamelogin_result","guest","login success");
        Logger.i("NdCommplatform", "ndLoginEx gusetloginSuccess expires = " + guestLoginResultModel.expires + "\n account = " + guestLoginResultModel.account + "\n loginType = " + guestLoginResultModel.loginType);
        long currentTimeMillis = System.currentTimeMillis();
        // Timing is reported before any state is saved, so the report goes out even if a later
        // step throws.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(currentTimeMillis - this.startTime), "0");
        // Session, account type, account and status are all stored before the listener runs, so
        // the state is complete when the listener gets 0.
        this.outer.saveSession(guestLoginResultModel.token, guestLoginResultModel.expires);
        SDKSharePreference.setLoginAccountType(Commplatform.appContext, guestLoginResultModel.loginType);
        SDKSharePreference.setLoginAccount(Commplatform.appContext, guestLoginResultModel.account);
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.GuestLogin.toString());
        // The cast to long before multiplying avoids int overflow; expires 2 gives 7,200,000 ms.
        // The interval is set before the refresh thread starts.
        this.outer.refreshIntervalMs = guestLoginResultModel.expires * (long) Commplatform.sessionRefreshUnitMs;
        this.outer.startRefreshThread();
        if (this.context instanceof Activity) {
            this.outer.getTempActivity(this.context).runOnUiThread(new GuestLoginSuccessRunnable(this));
        } else {
            this.loginListener.finishLoginProcess(0);
        }
    }

    public void onCanceled(Object tag) {
    	GAUtils.submitEvent("pay_gamelogin_result","guest","canceled");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        // Cancel finishes with -12 rather than -10, and it calls the listener directly even with
        // an Activity context.
        this.loginListener.finishLoginProcess(-12);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage) {
    	GAUtils.submitEvent("pay_gamelogin_result","guest","commonInterface Error");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        this.loginListener.finishLoginProcess(-10);
        // Returns false to the caller after finishing the login with -10.
        return false;
    }

    public void onConnectError(Object tag, int errorCode) {
    	GAUtils.submitEvent("pay_gamelogin_result","guest","connect Error");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        this.loginListener.finishLoginProcess(-10);
    }

    public void onHttpError(Object tag, int errorCode) {
    	GAUtils.submitEvent("pay_gamelogin_result","guest","http Error");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        this.loginListener.finishLoginProcess(-10);
    }

    public void onRequestTimeout(Object tag) {
    	GAUtils.submitEvent("pay_gamelogin_result","guest","timeout");
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
        this.loginListener.finishLoginProcess(-10);
    }

}
