/*
 * Posted by VirtualBalanceCallback for Activity contexts. When run, it answers the listener with
 * result code 0 and the model's gameCoinBalance, matching the direct non-Activity path.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

class VirtualBalanceSuccessRunnable implements Runnable {
    final VirtualBalanceCallback callback;
    final GetVirtualBalanceModel model;

    VirtualBalanceSuccessRunnable(VirtualBalanceCallback callback, GetVirtualBalanceModel model) {
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void run() {
        callback.listener.callback(0, this.model.gameCoinBalance);
    }
}
