/*
 * Waits for init, then either forwards the order id, context and listener to queryPayOrder or
 * reports failure to the listener itself.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

/**
 * Queries the pay order once init succeeds.
 */
class ResultInitCallback implements InitSimpleCallBack {
    final Commplatform outer;
    final String orderId;
    final Context context;
    final CallbackListener listener;

    ResultInitCallback(Commplatform commplatform, String orderId, Context context, CallbackListener callbackListener) {
        this.outer = commplatform;
        this.orderId = orderId;
        this.context = context;
        this.listener = callbackListener;
    }

    public void InitSimpleFailed() {
        // Failure gives -1 with a boxed Boolean false as data, and no query is made.
        this.listener.callback(-1, false);
    }

    public void InitSimpleSuccess() {
    	this.outer.queryPayOrder(this.orderId, this.context, this.listener);
    }
}
