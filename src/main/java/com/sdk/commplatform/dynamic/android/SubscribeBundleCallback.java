/*
 * Holds back a coin purchase until init finishes. Success calls startCoinPurchase with the
 * captured order id, price, description and context. Failure releases commplatform.operationLocked
 * instead.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubscribeBundleCallback implements InitSimpleCallBack {
    final Commplatform commplatform;
    final String orderId;
    final int price;
    final String gameCoinDescription;
    final Context context;

    SubscribeBundleCallback(Commplatform commplatform, String orderId, int price, String gameCoinDescription, Context context) {
        this.commplatform = commplatform;
        this.orderId = orderId;
        this.price = price;
        this.gameCoinDescription = gameCoinDescription;
        this.context = context;
    }

    @Override
    public void InitSimpleFailed() {
        // Only this failure path resets the lock; this callback leaves it untouched on success.
        commplatform.operationLocked = false;
        Logger.i("NdCommplatform", "subscribeBundle operationUnLock");
    }

    @Override
    public void InitSimpleSuccess() {
        commplatform.startCoinPurchase(this.orderId, this.price, this.gameCoinDescription, this.context);
    }
}
