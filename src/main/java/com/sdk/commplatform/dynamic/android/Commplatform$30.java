/*
 * Watches the extended authorization page and reports its result to the listener. operationSuccess
 * sets success and posts Commplatform$30$1 to the UI thread, which saves the expiry and answers
 * (0, 0). operationEnd answers (-1, -28004) only if success was never set, so operationSuccess
 * must arrive before operationEnd for a finished page to count.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$30
    implements OperationCallback
{

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
    /**
     * Starts false, is set by operationSuccess and is read by operationEnd.
     */
    boolean success;

    /**
     * Login results from this page are ignored.
     */
    public void innerLoginSuccess(String s, String s1)
    {
    }

    public void operationEnd()
    {
        Logger.d("NdCommplatform", (new StringBuilder()).append("isSuccess=").append(success).toString());
        if (!success)
        {
            listener.callback(-1, -28004);
        }
    }

    public void operationSuccess(String s, String expires, int i)
    {
        Logger.d("NdCommplatform", (new StringBuilder()).append("authSubExtPage operationSuccess resultCode=").append(i).toString());
        // The expires string is passed unchanged to SDKSharePreference.setAuthSubExpireTime on the
        // UI thread.
        Logger.d("NdCommplatform", (new StringBuilder()).append("authSubExtPage operationSuccess expires=").append(expires).toString());
        success = true;
        commplatform.getTempActivity(context).runOnUiThread(new Commplatform$30$1(this, expires));
    }

    public void operationUnLock()
    {
    }

    Commplatform$30(Commplatform commplatform, Context context, CallbackListener listener)
    {
        this.commplatform = commplatform;
        this.context = context;
        this.listener = listener;
        success = false;
    }
}
