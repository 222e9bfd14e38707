package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Tracks the subscription application page opened while buying an app and maps its outcome to the
 * listener. operationSuccess sets success, sends the timing report and translates the server code.
 * operationEnd fails with (-1, -10) and a -1 timing report only when no success came first.
 * operationUnLock clears commplatform.operationLocked, and innerLoginSuccess starts a session.
 */
class Commplatform$35
    implements OperationCallback
{

    final Commplatform commplatform;
    final CallbackListener listener;
    final long startTime;
    /**
     * Guards operationEnd, so a page that already reported success is not also reported as failed.
     */
    boolean success;

    public void innerLoginSuccess(String s, String s1)
    {
        Logger.i("NdCommplatform", "buyApp -> login -> operationSuccess");
        // Credentials from a login on the page go straight to startSession and do not settle the
        // purchase.
        commplatform.startSession(s, s1);
    }

    public void operationEnd()
    {
        Logger.i("NdCommplatform", "buyApp -> operationEnd");
        if (!success)
        {
            listener.callback(-1, -10);
            long l = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/subapplication.action", (new StringBuilder()).append(l - startTime).append("").toString(), "-1");
        }
    }

    public void operationSuccess(String s, String s1, int i)
    {
        success = true;
        Logger.i("NdCommplatform", (new StringBuilder()).append("buyApp -> operationSuccess resultCode = ").append(i).toString());
        long l = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/subapplication.action", (new StringBuilder()).append(l - startTime).append("").toString(), (new StringBuilder()).append("").append(i).toString());
        // Map the server result code to the SDK error code
        if (i == 0)
        {
            listener.callback(0, 0);
        } else
        if (i == 2605)
        {
            // Server code 2605 maps to -23004.
            listener.callback(-1, -23004);
        } else
        if (i == 2608 || i == 9993 || i == 9994)
        {
            // Three server codes share -28003: 2608, 9993 and 9994.
            listener.callback(-1, -28003);
        } else
        if (i == 9995)
        {
            listener.callback(-1, -10011);
        } else
        {
            // Any unlisted code, for example 1, falls back to -10, the same code operationEnd
            // uses.
            listener.callback(-1, -10);
        }
    }

    public void operationUnLock()
    {
        commplatform.operationLocked = false;
        Logger.i("NdCommplatform", "operationUnLock");
    }

    Commplatform$35(Commplatform commplatform, long startTime, CallbackListener listener)
    {
        this.commplatform = commplatform;
        this.startTime = startTime;
        this.listener = listener;
        success = false;
    }
}
