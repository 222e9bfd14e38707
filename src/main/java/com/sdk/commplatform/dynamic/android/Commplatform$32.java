/*
 * Receives the outcome of the queryAuthSubExt request that follows an SMS send and reports it to
 * the listener, with analytics under the sms label and a timing report. Server failures and
 * success go to the UI thread through Commplatform$32$2 and Commplatform$32$1. Cancel and network
 * errors answer (-1, -28004) directly on the calling thread. Elapsed time is the finish time minus
 * startTime in milliseconds.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$32
    implements AuthSubCallback
{

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
    final long startTime;

    public void authSubFailed(int i, String s)
    {
        GAUtils.submitEvent("shell_authsub_result", "sms", (new StringBuilder()).append("failed:").append(i).toString());
        Logger.i("NdCommplatform", (new StringBuilder()).append("authSubFailed resultCode=").append(i).toString());
        long l = System.currentTimeMillis();
        // The code is reported as text, so 9903 is sent as "9903" even though Commplatform$32$2
        // later treats it as success.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", (new StringBuilder()).append(l - startTime).append("").toString(), (new StringBuilder()).append("").append(i).toString());
        commplatform.getTempActivity(context).runOnUiThread(new Commplatform$32$2(this, i, s));
    }

    public void authSubSuccess(String s)
    {
        GAUtils.submitEvent("shell_authsub_result", "sms", "success");
        Logger.i("NdCommplatform", "authSubSuccess");
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", (new StringBuilder()).append(l - startTime).append("").toString(), "0");
        // The expiry is saved before the success runnable is posted, so it is already stored when
        // the listener hears (0, 0).
        SDKSharePreference.setAuthSubExpireTime(context, s);
        commplatform.getTempActivity(context).runOnUiThread(new Commplatform$32$1(this));
    }

    public void onCanceled(Object obj)
    {
        listener.callback(-1, -28004);
        long l = System.currentTimeMillis();
        // -1 marks cancellation in the timing report.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", (new StringBuilder()).append(l - startTime).append("").toString(), "-1");
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        listener.callback(-1, -28004);
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", (new StringBuilder()).append(l - startTime).append("").toString(), (new StringBuilder()).append("").append(i).toString());
        return false;
    }

    public void onConnectError(Object obj, int i)
    {
        // Network errors show no toast here and use -28004 rather than the -10 of the online flow;
        // they send no timing report.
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

    Commplatform$32(Commplatform commplatform, CallbackListener listener, long startTime, Context context)
    {
        this.commplatform = commplatform;
        this.listener = listener;
        this.startTime = startTime;
        this.context = context;
    }
}
