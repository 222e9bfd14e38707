/*
 * Receives the result of a bundle info query and passes it to the game's CallbackListener, with 0
 * and the list on success or -1 and null otherwise. Success and plain failure record elapsed time
 * against "/tpf/i/queryBundle.action". When the caller's context is an Activity, they post the
 * callback to its UI thread through BundleInfoSuccessRunnable or BundleInfoFailureRunnable, and
 * otherwise they call it on the delivering thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;

class BundleInfoListener
    implements GetPkgInfoCallback
{

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
    /**
     * Start of the query in epoch milliseconds; each report sends now minus this value. For
     * example, a start at 1000 and a failure at 1420 report "420".
     */
    final long startTime;

    public void getPkgInfoFail()
    {
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", String.valueOf(now - startTime), "-1");
        // An Activity context means the game expects the callback on that Activity's UI thread;
        // any other Context is answered on the delivering thread.
        if (context instanceof Activity)
        {
            commplatform.getTempActivity(context).runOnUiThread(new BundleInfoFailureRunnable(this));
            return;
        } else
        {
            listener.callback(-1, null);
            return;
        }
    }

    public void getPkgInfoSuccess(BundleList<BundleInfo> bundleList)
    {
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", String.valueOf(now - startTime), "0");
        if (context instanceof Activity)
        {
            commplatform.getTempActivity(context).runOnUiThread(new BundleInfoSuccessRunnable(this, bundleList));
            return;
        } else
        {
            listener.callback(0, bundleList);
            return;
        }
    }

    public void onCanceled(Object tag)
    {
        // Cancel and interface errors call back before recording and always on the delivering
        // thread, even when the context is an Activity.
        listener.callback(-1, null);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", String.valueOf(now - startTime), "-1");
    }

    public boolean onCommonInterfaceError(Object tag, int code, String message)
    {
        listener.callback(-1, null);
        long now = System.currentTimeMillis();
        // The report carries the server's code as its result, so code 2605 is sent as "2605".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", String.valueOf(now - startTime), "" + code);
        return false;
    }

    /**
     * Connect, HTTP and timeout errors call back but record no timing data.
     */
    public void onConnectError(Object tag, int code)
    {
        listener.callback(-1, null);
    }

    public void onHttpError(Object tag, int code)
    {
        listener.callback(-1, null);
    }

    public void onRequestTimeout(Object tag)
    {
        listener.callback(-1, null);
    }

    BundleInfoListener(Commplatform commplatform, CallbackListener listener, long startTime, Context context)
    {
        this.commplatform = commplatform;
        this.listener = listener;
        this.startTime = startTime;
        this.context = context;
    }
}
