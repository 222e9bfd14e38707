/*
 * Defers handleCheckPayResult to the thread that runs it. It passes the creating
 * CallbackRunnerHolder's listener together with the captured pay-check result model.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class CheckPayResultRunnable implements Runnable {
    final CallbackRunnerHolder callback;
    final CheckPayResultModel checkPayResultModel;

    CheckPayResultRunnable(CallbackRunnerHolder callback, CheckPayResultModel checkPayResultModel) {
        this.callback = callback;
        this.checkPayResultModel = checkPayResultModel;
    }

    @Override
    public void run() {
        callback.commplatform.handleCheckPayResult(callback.listener, checkPayResultModel);
    }
}
