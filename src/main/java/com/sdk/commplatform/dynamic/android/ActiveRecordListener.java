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
    
    @Override
    public void onConnectError(final Object o, final int n) {
    }
    
    @Override
    public void onRequestTimeout(final Object o) {
    }
    
    @Override
    public void onCanceled(final Object o) {
    }
    
    @Override
    public void onHttpError(final Object o, final int n) {
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object o, final int n, final String s) {
        return false;
    }
    
    @Override
    public void ActiveRecordSuccess(final String s) {
    }
    
    @Override
    public void ActiveRecordFail(final int n, final String s) {
    }
}
