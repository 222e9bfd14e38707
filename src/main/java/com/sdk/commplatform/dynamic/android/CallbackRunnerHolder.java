/*
 * Receives the outcome of a pay-check request and answers a CallbackListener. When the stored
 * context is an Activity, failure, result and common-error handling are posted to the UI thread of
 * the Activity returned by getTempActivity. For any other context the listener or the Commplatform
 * handler is called on the delivering thread. Cancellation, failure, success and common interface
 * errors report the elapsed time since startTime to the getOrder report. Connect, HTTP and timeout
 * errors only answer callback(-1, null).
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CallbackRunnerHolder implements CheckPaySuccessCallback {
    final Commplatform commplatform;
    final CallbackListener listener;
    final Context context;
    /**
     * Epoch milliseconds captured by the creator. Each report sends now minus this value, so a
     * start of 1000 and a now of 1350 give "350".
     */
    final long startTime;

    CallbackRunnerHolder(Commplatform commplatform, CallbackListener listener, Context context, long startTime) {
        this.commplatform = commplatform;
        this.listener = listener;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPayFail() {
        Logger.i("NdCommplatform", "checkPaySuccess: checkPayFail");
        if (this.context instanceof Activity) {
            commplatform.getTempActivity(this.context).runOnUiThread(new FailureCallbackRunnable(this));
        } else {
            this.listener.callback(-1, null);
        }

        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel model) {
        // model and its orderInfo must be non-null, because this log reads orderStatus before any
        // reporting or dispatch.
        Logger.i("NdCommplatform", "checkPaySuccess:  checkPayResultModel.orderInfo.orderStatus  = " + model.orderInfo.orderStatus);
        long currentTimeMillis = System.currentTimeMillis();
        // Reported before dispatch, so the duration excludes handleCheckPayResult even on the
        // synchronous non-Activity path. SearchPayResultCallback reports after dispatch instead.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "0");
        if (this.context instanceof Activity) {
            commplatform.getTempActivity(this.context).runOnUiThread(new CheckPayResultRunnable(this, model));
        } else {
            commplatform.handleCheckPayResult(this.listener, model);
        }

    }

    @Override
    public void onCanceled(Object tag) {
        // Unlike checkPayFail, cancellation calls the listener directly on the delivering thread,
        // with no UI-thread hop.
        this.listener.callback(-1, null);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage) {
        if (this.context instanceof Activity) {
            // The error code is carried into InitResultRunnable, so the UI-thread path uses the
            // same value that arrived here.
            commplatform.getTempActivity(this.context).runOnUiThread(new InitResultRunnable(this, errorCode));
        } else {
            commplatform.handleCheckPayError(this.listener, errorCode);
        }

        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        // Always false, whichever branch ran.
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
        Logger.i("NdCommplatform", "checkPaySuccess timeout");
        this.listener.callback(-1, null);
    }
}
