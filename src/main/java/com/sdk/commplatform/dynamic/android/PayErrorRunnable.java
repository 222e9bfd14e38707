package com.sdk.commplatform.dynamic.android;

/**
 * Runs handleSearchPayError on the UI thread with the error code captured when the error arrived.
 */
class PayErrorRunnable implements Runnable {
    final SearchPayResultCallback callback;
    final int codeFinal;

    PayErrorRunnable(SearchPayResultCallback callback, int codeFinal) {
        this.callback = callback;
        this.codeFinal = codeFinal;
    }

    @Override
    public void run() {
        callback.commplatform.handleSearchPayError(callback.listener, this.codeFinal);
    }
}
