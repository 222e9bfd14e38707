/*
 * Answers the search callback's listener with callback(-1, null) on whichever thread runs it.
 */
package com.sdk.commplatform.dynamic.android;

class PayFailureRunnable implements Runnable {
    final SearchPayResultCallback callback;

    PayFailureRunnable(SearchPayResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.callback(-1, null);
    }
}
