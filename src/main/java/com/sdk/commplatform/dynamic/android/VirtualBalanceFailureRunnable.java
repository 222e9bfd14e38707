package com.sdk.commplatform.dynamic.android;

/**
 * Delivers the balance failure, callback(-1, null), on the UI thread.
 */
class VirtualBalanceFailureRunnable implements Runnable {
    final VirtualBalanceCallback callback;

    VirtualBalanceFailureRunnable(VirtualBalanceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.callback(-1, null);
    }
}
