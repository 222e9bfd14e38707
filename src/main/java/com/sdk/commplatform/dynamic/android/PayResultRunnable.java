package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

/**
 * Runs handleSearchPayResult on the UI thread with the search callback's listener and the result model.
 */
class PayResultRunnable implements Runnable {
    final SearchPayResultCallback callback;
    final CheckPayResultModel checkPayResultModel;

    PayResultRunnable(SearchPayResultCallback callback, CheckPayResultModel checkPayResultModel) {
        this.callback = callback;
        this.checkPayResultModel = checkPayResultModel;
    }

    @Override
    public void run() {
        callback.commplatform.handleSearchPayResult(callback.listener, this.checkPayResultModel);
    }
}
