/*
 * Holds the arguments of a pay request until init finishes. It then either passes them in the same
 * order to startPay or, on failure, clears operationLocked and finishes the pay with -18003. The
 * operation callback is only forwarded and never called here.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

class PayInitCallback implements InitSimpleCallBack {
	
    final Commplatform outer;
    final BuyInfo buyInfo;
    final Context context;
    final OnPayProcessListener payListener;
    final int mode;
    final OperationCallback operationCallback;

    PayInitCallback(Commplatform commplatform, BuyInfo buyInfo, Context context, OnPayProcessListener payProcessListener,int payMode, OperationCallback operationCallback) {
        this.outer = commplatform;
        this.buyInfo = buyInfo;
        this.context = context;
        this.payListener = payProcessListener;
        this.mode = payMode;
        this.operationCallback = operationCallback;
    }

    public void InitSimpleFailed() {
        Logger.i("NdCommplatform", "innerPay InitSimpleFailed");
        // The flag is cleared before finishPayProcess, so the listener sees it already false if it
        // starts a new request.
        this.outer.operationLocked = false;
        Logger.i("NdCommplatform", "innerPay operationUnLock");
        this.payListener.finishPayProcess(-18003);
    }

    public void InitSimpleSuccess() {
        this.outer.startPay(this.buyInfo, this.context, this.payListener, this.mode, this.operationCallback);
    }
}
