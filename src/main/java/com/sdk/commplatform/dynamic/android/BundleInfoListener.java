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
    final long startTime;

    public void getPkgInfoFail()
    {
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", (new StringBuilder()).append(l - startTime).append("").toString(), "-1");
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

    public void getPkgInfoSuccess(BundleList<BundleInfo> bundlelist)
    {
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", (new StringBuilder()).append(l - startTime).append("").toString(), "0");
        if (context instanceof Activity)
        {
            commplatform.getTempActivity(context).runOnUiThread(new BundleInfoSuccessRunnable(this, bundlelist));
            return;
        } else
        {
            listener.callback(0, bundlelist);
            return;
        }
    }

    public void onCanceled(Object obj)
    {
        listener.callback(-1, null);
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", (new StringBuilder()).append(l - startTime).append("").toString(), "-1");
    }

    public boolean onCommonInterfaceError(Object obj, int i, String s)
    {
        listener.callback(-1, null);
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryBundle.action", (new StringBuilder()).append(l - startTime).append("").toString(), (new StringBuilder()).append("").append(i).toString());
        return false;
    }

    public void onConnectError(Object obj, int i)
    {
        listener.callback(-1, null);
    }

    public void onHttpError(Object obj, int i)
    {
        listener.callback(-1, null);
    }

    public void onRequestTimeout(Object obj)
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
