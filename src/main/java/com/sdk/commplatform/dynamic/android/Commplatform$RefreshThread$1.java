package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Handles the refresh thread's session request. Every transport, interface or server failure goes
 * to refreshInvalidSession. Only success stores the returned session string and its int value.
 */
class Commplatform$RefreshThread$1 implements SessionRefreshCallback {
    final Commplatform.RefreshThread thread;
    
    Commplatform$RefreshThread$1(final Commplatform.RefreshThread thread) {
        this.thread = thread;
    }
    
    @Override
    public void onConnectError(final Object o, final int n) {
        this.thread.this$0.refreshInvalidSession();
    }
    
    @Override
    public void onRequestTimeout(final Object o) {
        this.thread.this$0.refreshInvalidSession();
    }
    
    @Override
    public void onCanceled(final Object o) {
        this.thread.this$0.refreshInvalidSession();
    }
    
    @Override
    public void onHttpError(final Object o, final int n) {
        this.thread.this$0.refreshInvalidSession();
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object o, final int n, final String s) {
        this.thread.this$0.refreshInvalidSession();
        return false;
    }
    
    @Override
    public void sessionRefreshSuccess(final String s, final int n) {
        Logger.i("NdCommplatform", "RefreshThread sessionRefreshSuccess");
        this.thread.this$0.saveSession(s, n);
    }
    
    @Override
    public void sessionRefreshFailure(final int n) {
        Logger.i("NdCommplatform", "RefreshThread sessionRefreshFailure");
        this.thread.this$0.refreshInvalidSession();
    }
}
