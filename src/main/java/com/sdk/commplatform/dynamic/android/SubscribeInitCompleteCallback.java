/*
 * Continues a bundle subscription after a simple init finishes. Success opens the subscription
 * page with the stored context, bundle id, product id and listener. Failure clears operationLocked
 * and reports (-1, -10) to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubscribeInitCompleteCallback
    implements InitSimpleCallBack
{

    final Commplatform commplatform;
    final Context context;
    final String bundleId;
    final String productId;
    final CallbackListener listener;

    public void InitSimpleFailed()
    {
        // The lock is cleared before the listener is called, so it is already false when the
        // listener runs.
        commplatform.operationLocked = false;
        Logger.i("NdCommplatform", "subscribeBundle operationUnLock");
        listener.callback(-1, -10);
    }

    public void InitSimpleSuccess()
    {
        // operationLocked is left as it is here, and the same listener is passed on.
        commplatform.subscribeBundlePage(context, bundleId, productId, listener);
    }

    SubscribeInitCompleteCallback(Commplatform commplatform, Context context, String bundleId, String productId, CallbackListener listener)
    {
        this.commplatform = commplatform;
        this.context = context;
        this.bundleId = bundleId;
        this.productId = productId;
        this.listener = listener;
    }
}
