package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Starts the coin purchase only after init succeeds.
 */
class SubscribeBundleCallback implements InitSimpleCallBack {
    final Commplatform commplatform;
    final String bundleName;
    final int bundleType;
    final String bundleDesc;
    final Context context;

    SubscribeBundleCallback(Commplatform commplatform, String bundleName, int bundleType, String bundleDesc, Context context) {
        this.commplatform = commplatform;
        this.bundleName = bundleName;
        this.bundleType = bundleType;
        this.bundleDesc = bundleDesc;
        this.context = context;
    }

    /**
     * When init fails no purchase is started, so this path clears operationLocked itself.
     */
    @Override
    public void InitSimpleFailed() {
        commplatform.operationLocked = false;
        Logger.i("NdCommplatform", "subscribeBundle operationUnLock");
    }

    @Override
    public void InitSimpleSuccess() {
        commplatform.startCoinPurchase(this.bundleName, this.bundleType, this.bundleDesc, this.context);
    }
}
