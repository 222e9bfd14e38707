package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

/**
 * Queries pay orders for the account once init succeeds.
 */
class ResultInitCallback implements InitSimpleCallBack {
    final Commplatform outer;
    final String account;
    final Context context;
    final CallbackListener listener;

    ResultInitCallback(Commplatform commplatform, String str, Context context, CallbackListener callbackListener) {
        this.outer = commplatform;
        this.account = str;
        this.context = context;
        this.listener = callbackListener;
    }

    public void InitSimpleFailed() {
        // Init failure reports -1 with false and never calls queryPayOrder.
        this.listener.callback(-1, false);
    }

    public void InitSimpleSuccess() {
    	this.outer.queryPayOrder(this.account, this.context, this.listener);
    }
}
