/*
 * Closes out an asynchronous pay request for the waiting pay listener. operationSuccess marks that
 * a result arrived, reports the duration, removes the request's entries from both pay maps by
 * serial and maps the result code for the listener. operationEnd reports -18004 only if no result
 * arrived first. innerLoginSuccess starts a session mid-pay without telling the pay listener, and
 * operationUnLock clears the shared operationLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

class UniPayAsyncOperationCallback implements OperationCallback {
	
    final Commplatform outer;
    final long startTime;
    final BuyInfo buyInfo;
    final OnPayProcessListener payListener;
	/**
	 * False until operationSuccess runs; it keeps operationEnd from adding a second result after a
	 * real one.
	 */
	private boolean resultReceived;

    UniPayAsyncOperationCallback(Commplatform commplatform, long startTime, BuyInfo buyInfo, OnPayProcessListener onPayProcessListener) {
        this.outer = commplatform;
        this.startTime = startTime;
        this.buyInfo = buyInfo;
        this.payListener = onPayProcessListener;
        this.resultReceived = false;
    }

    public void innerLoginSuccess(String token, String expires) {
        Logger.i("NdCommplatform", "uniPayAsyn -> login -> operationSuccess");
        this.outer.startSession(token, expires);
    }

    public void operationEnd() {
        Logger.i("NdCommplatform", "uniPayAsyn -> operationEnd");
        if (!this.resultReceived) {
            this.payListener.finishPayProcess(-18004);
            GAUtils.submitEvent("pay_gamerequest_result","async","resultCode=-18004");
            long currentTimeMillis = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/payasyn.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        }
    }

    public void operationSuccess(String token, String expires, int resultCode) {
    	// Set first so that an operationEnd arriving after this call cannot also finish the pay
    	// with -18004.
    	resultReceived = true;
        Logger.i("NdCommplatform", "uniPayAsyn -> operationSuccess resultCode = " + resultCode);
        long currentTimeMillis = System.currentTimeMillis();
        // The duration report always sends "0" here, whatever resultCode is; only the listener and
        // the event see the mapped code.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/payasyn.action", String.valueOf(currentTimeMillis - this.startTime), "0");
        this.outer.deletePayMap(this.buyInfo.getSerial());
        this.outer.deletePayContextMap(this.buyInfo.getSerial());
        // Mapping: 0 gives 0, 20504 gives -6004, 20505 gives -4004, and any other code gives
        // -18003; e.g. 20505 finishes with -4004 and submits the event "resultCode=-4004".
        if (resultCode == 0) {
            this.payListener.finishPayProcess(0);
            GAUtils.submitEvent("pay_gamerequest_result","async","resultCode=0");
        } else if (resultCode == 20504) {
        	this.payListener.finishPayProcess(-6004);
        	GAUtils.submitEvent("pay_gamerequest_result","async","resultCode=-6004");
        } else if (resultCode == 20505) {
        	this.payListener.finishPayProcess(-4004);
        	GAUtils.submitEvent("pay_gamerequest_result","async","resultCode=-4004");
        } else {
        	this.payListener.finishPayProcess(-18003);
        	GAUtils.submitEvent("pay_gamerequest_result","async","resultCode=-18003");
        }
    }

    public void operationUnLock() {
    	this.outer.operationLocked = false;
        Logger.i("NdCommplatform", "operationUnLock");
    }
}
