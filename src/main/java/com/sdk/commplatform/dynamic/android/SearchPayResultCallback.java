/*
 * Delivers the outcome of a pay-result search to a CallbackListener. For an Activity context,
 * failure, result and common-error handling are posted as runnables to the UI thread of the
 * Activity returned by getTempActivity. For other contexts they run directly. Cancellation,
 * connect, HTTP and timeout errors answer callback(-1, null) on the delivering thread. Of those
 * four, only cancellation sends a timing report.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Counterpart of CallbackRunnerHolder for the pay-result search. Results go to handleSearchPayResult and
 * errors go to handleSearchPayError. Timing goes to the same getOrder report.
 */
class SearchPayResultCallback implements CheckPaySuccessCallback {
    final Commplatform commplatform;
    final CallbackListener listener;
    final Context context;
    /**
     * Epoch milliseconds at request start. Reports send now minus this value, so a start of 2000
     * and a now of 2600 give "600".
     */
    final long startTime;

    SearchPayResultCallback(Commplatform commplatform, CallbackListener listener, Context context, long startTime) {
        this.commplatform = commplatform;
        this.listener = listener;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPayFail() {
        Logger.i("NdCommplatform", "ndSearchPayResultInfo:  checkPayFail");
        if (this.context instanceof Activity) {
            // PayFailureRunnable gives the same callback(-1, null) as the else branch, only on the
            // UI thread.
            commplatform.getTempActivity(this.context).runOnUiThread(new PayFailureRunnable(this));
        } else {
            this.listener.callback(-1, null);
        }
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel model) {
        // model must be non-null, because reading operResultCode on null throws before dispatch or
        // reporting.
        Logger.i("NdCommplatform", "ndSearchPayResultInfo:  checkPaySuccess operResultCode =  " + model.operResultCode);
        if (this.context instanceof Activity) {
            commplatform.getTempActivity(this.context).runOnUiThread(new PayResultRunnable(this, model));
        } else {
            commplatform.handleSearchPayResult(this.listener, model);
        }

        // Timing is taken after dispatch. For a non-Activity context the reported duration
        // therefore includes the synchronous handleSearchPayResult call.
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "0");
    }

    @Override
    public void onCanceled(Object tag) {
        // The listener is called directly, with no UI-thread hop even for an Activity context.
        this.listener.callback(-1, null);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage) {
        if (this.context instanceof Activity) {
            // The error code is captured in PayErrorRunnable, so the posted call uses the value
            // that arrived.
            commplatform.getTempActivity(this.context).runOnUiThread(new PayErrorRunnable(this, errorCode));
        } else {
            commplatform.handleSearchPayError(this.listener, errorCode);
        }

        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        // Always false, on either branch.
        return false;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        // No timing report is sent for connect errors, HTTP errors or timeouts, unlike
        // cancellation.
        this.listener.callback(-1, null);
    }

    @Override
    public void onHttpError(Object tag, int errorCode) {
        this.listener.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Logger.i("NdCommplatform", "checkPaySuccess timeout");
        this.listener.callback(-1, null);
    }
}
