/*
 * Receives the outcome of the online authSubExt request and turns it into a call on the caller's
 * CallbackListener, plus log lines, analytics events and a timing report. Server failures and
 * network errors are moved onto the UI thread through getTempActivity(context) and handled by
 * small Runnables (Commplatform$29$2 to $29$5 and NetworkErrorToastRunnable), which read this
 * object's commplatform, context and listener fields. startTime is the clock reading taken when
 * the request began, so each timing report carries the elapsed milliseconds.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$29
    implements AuthSubCallback
{

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
    /**
     * Milliseconds from System.currentTimeMillis() at request start; a start of 1000 and a finish
     * of 1350 report "350".
     */
    final long startTime;

    public void authSubFailed(int i, String s)
    {
        Logger.i("NdCommplatform", (new StringBuilder()).append("authSubExt authSubFailed resultCode=").append(i).toString());
        GAUtils.submitEvent("shell_authsub_result", "online", (new StringBuilder()).append("failed:").append(i).toString());
        long l = System.currentTimeMillis();
        // Elapsed time and the raw code go out as strings, so code 9995 becomes "9995"; the report
        // is sent before the result is handed to the UI thread.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", (new StringBuilder()).append(l - startTime).append("").toString(), (new StringBuilder()).append("").append(i).toString());
        // Commplatform$29$5 gets both code and message so it can show toasts or open the extended
        // page on the UI thread.
        commplatform.getTempActivity(context).runOnUiThread(new Commplatform$29$5(this, i, s));
    }

    public void authSubSuccess(String s)
    {
        Logger.i("NdCommplatform", "authSubExt authSubSuccess");
        GAUtils.submitEvent("shell_authsub_result", "online", "success");
        // The expiry string from the server is stored before the listener is told, so the caller
        // already finds it saved.
        SDKSharePreference.setAuthSubExpireTime(context, s);
        // Runs on the callback's own thread, while the failure paths go through runOnUiThread.
        listener.callback(0, 0);
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", (new StringBuilder()).append(l - startTime).append("").toString(), "0");
    }

    public void onCanceled(Object obj)
    {
        Logger.i("NdCommplatform", "authSubExt onCanceled");
        listener.callback(-1, -28004);
        long l = System.currentTimeMillis();
        // -1 marks cancellation in the timing report.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", (new StringBuilder()).append(l - startTime).append("").toString(), "-1");
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        Logger.i("NdCommplatform", "authSubExt onCommonInterfaceError");
        commplatform.getTempActivity(context).runOnUiThread(new Commplatform$29$4(this));
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", (new StringBuilder()).append(l - startTime).append("").toString(), (new StringBuilder()).append("").append(i).toString());
        return false;
    }

    public void onConnectError(Object obj, int i)
    {
        Logger.i("NdCommplatform", "authSubExt onConnectError");
        // Connection, HTTP and timeout errors all end in the network-error toast and (-1, -10),
        // without a timing report.
        commplatform.getTempActivity(context).runOnUiThread(new Commplatform$29$3(this));
    }

    public void onHttpError(Object obj, int i)
    {
        Logger.i("NdCommplatform", "authSubExt onHttpError");
        commplatform.getTempActivity(context).runOnUiThread(new Commplatform$29$2(this));
    }

    public void onRequestTimeout(Object obj)
    {
        Logger.i("NdCommplatform", "authSubExt onRequestTimeout");
        commplatform.getTempActivity(context).runOnUiThread(new NetworkErrorToastRunnable(this));
    }

    Commplatform$29(Commplatform commplatform, Context context, CallbackListener listener, long startTime)
    {
        this.commplatform = commplatform;
        this.context = context;
        this.listener = listener;
        this.startTime = startTime;
    }
}
