/*
 * Closes out a synchronous pay request for the waiting pay listener, in the same way as the async
 * callback but with its own endpoint and event labels. operationSuccess marks the result, reports
 * timing, removes the serial's entries from both pay maps, and finishes with 0 for code 0 or
 * -18003 for anything else. operationEnd finishes with -18004 only when no result arrived.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

class UniPayOperationCallback implements OperationCallback {
	
    final Commplatform outer;
    final long startTime;
    final BuyInfo buyInfo;
    final OnPayProcessListener payListener;
	/**
	 * Guards operationEnd so that it reports -18004 only when operationSuccess never ran on this
	 * instance.
	 */
	private boolean resultReceived;

    UniPayOperationCallback(Commplatform commplatform, long startTime, BuyInfo buyInfo, OnPayProcessListener onPayProcessListener) {
        this.outer = commplatform;
        this.startTime = startTime;
        this.buyInfo = buyInfo;
        this.payListener = onPayProcessListener;
        this.resultReceived = false;
    }

    public void innerLoginSuccess(String token, String expires) {
        Logger.i("NdCommplatform", "uniPay -> login -> operationSuccess");
        // Starts a session from a login done inside the pay flow; the pay listener isn't told.
        this.outer.startSession(token, expires);
    }

    public void operationEnd() {
        Logger.i("NdCommplatform", "uniPay -> operationEnd");
        if (!this.resultReceived) {
            this.payListener.finishPayProcess(-18004);
            GAUtils.submitEvent("pay_gamerequest_result","sync","resultCode=-18004");
            long currentTimeMillis = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/pay.action", String.valueOf(currentTimeMillis - this.startTime), "-1");
        }
    }

    public void operationSuccess(String token, String expires, int resultCode) {
    	resultReceived = true;
        Logger.i("NdCommplatform", "uniPay -> operationSuccess resultCode = " + resultCode);
        long currentTimeMillis = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/pay.action", String.valueOf(currentTimeMillis - this.startTime), "0");
        // Entries are removed by serial before the listener is told, so the listener sees the
        // request already cleared from both maps.
        this.outer.deletePayMap(this.buyInfo.getSerial());
        this.outer.deletePayContextMap(this.buyInfo.getSerial());
        if (resultCode == 0) {
            this.payListener.finishPayProcess(0);
            GAUtils.submitEvent("pay_gamerequest_result","sync","resultCode=0");
        } else {
        	this.payListener.finishPayProcess(-18003);
        	GAUtils.submitEvent("pay_gamerequest_result","sync","resultCode=-18003");
        }
    }

    public void operationUnLock() {
    	this.outer.operationLocked = false;
    	
        Logger.i("NdCommplatform", "operationUnLock");
    }
}
