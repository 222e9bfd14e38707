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
    final String appId;
    final String bundleId;
    final CallbackListener listener;

    public void InitSimpleFailed()
    {
        commplatform.operationLocked = false;
        Logger.i("NdCommplatform", "subscribeBundle operationUnLock");
        listener.callback(-1, -10);
    }

    public void InitSimpleSuccess()
    {
        commplatform.subscribeBundlePage(context, appId, bundleId, listener);
    }

    SubscribeInitCompleteCallback(Commplatform commplatform, Context context, String appId, String bundleId, CallbackListener listener)
    {
        this.commplatform = commplatform;
        this.context = context;
        this.appId = appId;
        this.bundleId = bundleId;
        this.listener = listener;
    }
}
