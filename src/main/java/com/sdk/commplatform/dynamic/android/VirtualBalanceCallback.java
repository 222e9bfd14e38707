/*
 * Answers a CallbackListener with the game-coin balance from a balance request. Success gives
 * callback(0, gameCoinBalance) and every error path gives callback(-1, null). Only success and the
 * fetch failure are posted to the UI thread of the Activity returned by getTempActivity when the
 * context is an Activity. Success, fetch failure, cancellation and common interface errors report
 * the elapsed time to the getGameCoinBalance report.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class VirtualBalanceCallback implements GetVirtualBalanceCallback {
    final Commplatform commplatform;
    final CallbackListener listener;
    /**
     * Epoch milliseconds at request start, so a start of 5000 and a now of 5420 report "420".
     */
    final long startTime;
    final Context context;

    VirtualBalanceCallback(Commplatform commplatform, CallbackListener listener, long startTime, Context context) {
        this.commplatform = commplatform;
        this.listener = listener;
        this.startTime = startTime;
        this.context = context;
    }

    @Override
    public void getVirtualBalanceFail() {
        Logger.i("NdCommplatform", "getVirtualBalance getVirtualBalanceFail");
        if (this.context instanceof Activity) {
            commplatform.getTempActivity(this.context).runOnUiThread(new VirtualBalanceFailureRunnable(this));
        } else {
            this.listener.callback(-1, null);
        }

        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public void getVirtualBalanceSuccess(GetVirtualBalanceModel model) {
        // model must be non-null, because this log reads three of its fields before any dispatch.
        Logger.i("NdCommplatform", "getVirtualBalance desc=" + model.operDesc + "operResultCode=" + model.operResultCode + "gameCoinBalance=" + model.gameCoinBalance);
        if (this.context instanceof Activity) {
            commplatform.getTempActivity(this.context).runOnUiThread(new VirtualBalanceSuccessRunnable(this, model));
        } else {
            // Gives the same answer as VirtualBalanceSuccessRunnable, but on the delivering
            // thread.
            this.listener.callback(0, model.gameCoinBalance);
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Reported after dispatch, so for a non-Activity context the duration includes the
        // listener call.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(currentTimeMillis - this.startTime), "0");
    }

    @Override
    public void onCanceled(Object tag) {
        this.listener.callback(-1, null);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage) {
        // Unlike the pay callbacks, a common interface error skips the UI thread and any handler
        // and answers the listener directly.
        this.listener.callback(-1, null);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        // Always false.
        return false;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        // Connect errors, HTTP errors and timeouts send no timing report.
        this.listener.callback(-1, null);
    }

    @Override
    public void onHttpError(Object tag, int errorCode) {
        this.listener.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        this.listener.callback(-1, null);
    }
}
