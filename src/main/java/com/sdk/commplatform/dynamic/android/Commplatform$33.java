package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;

/**
 * Receives the result of the authSub subscription request and reports it to the listener, with a
 * timing report for each outcome except connection, HTTP and timeout errors. Success also saves a
 * subscription-check value built by Commplatform.buildCheckSubscribeKey(context). Every callback
 * runs on the thread that delivers it, and nothing is posted to the UI thread.
 */
class Commplatform$33
    implements AuthSubscribe
{

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
    final long startTime;

    public void AuthFail(int i)
    {
        listener.callback(-1, -28004);
        long l = System.currentTimeMillis();
        // The failure code is reported as text, so AuthFail(2605) sends "2605".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", (new StringBuilder()).append(l - startTime).append("").toString(), (new StringBuilder()).append("").append(i).toString());
    }

    public void AuthSuccess()
    {
        // The listener is told before the check value is saved, so code inside the callback that
        // reads it may not find it yet.
        listener.callback(0, 0);
        SDKSharePreference.setCheckSubscribe(context, commplatform.buildCheckSubscribeKey(context));
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", (new StringBuilder()).append(l - startTime).append("").toString(), "0");
    }

    public void onCanceled(Object obj)
    {
        listener.callback(-1, -28004);
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", (new StringBuilder()).append(l - startTime).append("").toString(), "-1");
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        listener.callback(-1, -28004);
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSub.action", (new StringBuilder()).append(l - startTime).append("").toString(), (new StringBuilder()).append("").append(i).toString());
        // false is returned after every common interface error.
        return false;
    }

    public void onConnectError(Object obj, int i)
    {
        listener.callback(-1, -28004);
    }

    public void onHttpError(Object obj, int i)
    {
        listener.callback(-1, -28004);
    }

    public void onRequestTimeout(Object obj)
    {
        listener.callback(-1, -28004);
    }

    Commplatform$33(Commplatform commplatform, CallbackListener listener, long startTime, Context context)
    {
        this.commplatform = commplatform;
        this.listener = listener;
        this.startTime = startTime;
        this.context = context;
    }
}
