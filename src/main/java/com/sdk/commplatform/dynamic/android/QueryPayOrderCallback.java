package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

/**
 * Holds back queryPayResult until init finishes. A failed init answers the listener with
 * callback(-1, null) and never sends the query.
 */
class QueryPayOrderCallback implements InitSimpleCallBack {
    final Commplatform commplatform;
    final String orderId;
    final Context context;
    final CallbackListener listener;

    QueryPayOrderCallback(Commplatform commplatform, String orderId, Context context, CallbackListener listener) {
        this.commplatform = commplatform;
        this.orderId = orderId;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void InitSimpleFailed() {
        this.listener.callback(-1, null);
    }

    /**
     * Runs the query with the order id, context and listener captured at construction.
     */
    @Override
    public void InitSimpleSuccess() {
        commplatform.queryPayResult(this.orderId, this.context, this.listener);
    }
}
