/*
 * Handles the result of sending a subscription SMS and reports each outcome to analytics under the
 * pay_smsapi_result event. A successful send does not call the listener here; it passes the same
 * listener on to queryAuthSubExt, which settles the result. A failed send is settled by
 * specialScenePolicy in the platform's initResultModel, read at the moment of failure.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.sms.ISendSmsStatusCallBack;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$31
    implements ISendSmsStatusCallBack
{

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;

    public void sendSmsStatusFailed()
    {
        GAUtils.submitEvent("pay_smsapi_result", "shell", "failed");
        Logger.i("NdCommplatform", "send sms failed");
        // The policy decides whether a failed SMS is reported as failure (0) or as success (1)
        int i = commplatform.initResultModel.specialScenePolicy;
        Logger.i("NdCommplatform", (new StringBuilder()).append("policy = ").append(i).toString());
        if (i == 0)
        {
            listener.callback(-1, -28004);
        } else
        if (i == 1)
        {
            listener.callback(0, 0);
            return;
        }
    }

    public void sendSmsStatusSuccess()
    {
        GAUtils.submitEvent("pay_smsapi_result", "shell", "success");
        // The flow continues with a server query that reuses the caller's context and listener.
        commplatform.queryAuthSubExt(context, listener);
    }

    Commplatform$31(Commplatform commplatform, Context context, CallbackListener listener)
    {
        this.commplatform = commplatform;
        this.context = context;
        this.listener = listener;
    }
}
