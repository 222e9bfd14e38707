/*
 * Fills the ActiveRecordCallback contract with empty handlers and keeps a reference to the
 * Commplatform that created it.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;

/**
 * Callback whose outcomes are all ignored. Success, failure and every transport error do nothing,
 * and onCommonInterfaceError always returns false.
 */
class ActiveRecordListener implements ActiveRecordCallback {
    final Commplatform commplatform;

    ActiveRecordListener(final Commplatform commplatform) {
        this.commplatform = commplatform;
    }
    
    /**
     * Connect, timeout, cancel and HTTP failures are dropped here, with no logging and no
     * exception thrown.
     */
    @Override
    public void onConnectError(final Object tag, final int code) {
    }
    
    @Override
    public void onRequestTimeout(final Object tag) {
    }
    
    @Override
    public void onCanceled(final Object tag) {
    }
    
    @Override
    public void onHttpError(final Object tag, final int code) {
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object tag, final int code, final String message) {
        // Returns false on every interface error, whatever the code or message.
        return false;
    }
    
    @Override
    public void activeRecordSuccess(final String operDesc) {
    }
    
    @Override
    public void activeRecordFail(final int resultCode, final String operDesc) {
    }
}
