package com.sdk.commplatform.dynamic.android;

/**
 * Runs handleSearchPayError on the UI thread with the error code captured when the error arrived.
 */
class PayErrorRunnable implements Runnable {
    final SearchPayResultCallback callback;
    final int errorCode;

    PayErrorRunnable(SearchPayResultCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        callback.commplatform.handleSearchPayError(callback.listener, this.errorCode);
    }
}
