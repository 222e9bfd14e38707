/*
 * Feeds the result of a session refresh request back into Commplatform. Six of the seven callbacks
 * end in refreshInvalidSession, and each of them drops the tag, code and message it gets. Only
 * sessionRefreshSuccess calls saveSession, and only the two refresh-specific callbacks log
 * anything.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Handles the refresh thread's session request. Every transport, interface or server failure goes
 * to refreshInvalidSession. Only success stores the returned session string and its int value.
 */
class RefreshSessionCallback implements SessionRefreshCallback {
    final Commplatform commplatform;
    
    RefreshSessionCallback(final Commplatform commplatform) {
        this.commplatform = commplatform;
    }
    
    @Override
    public void onConnectError(final Object tag, final int code) {
        this.commplatform.refreshInvalidSession();
    }
    
    @Override
    public void onRequestTimeout(final Object tag) {
        this.commplatform.refreshInvalidSession();
    }
    
    @Override
    public void onCanceled(final Object tag) {
        // A cancelled request is handled like a failure, so the session is invalidated even though
        // no server answer came back.
        this.commplatform.refreshInvalidSession();
    }
    
    @Override
    public void onHttpError(final Object tag, final int code) {
        this.commplatform.refreshInvalidSession();
    }
    
    @Override
    public boolean onCommonInterfaceError(final Object tag, final int code, final String message) {
        this.commplatform.refreshInvalidSession();
        // The code and message are ignored, and false is returned, as in the other
        // onCommonInterfaceError handlers in this package.
        return false;
    }
    
    @Override
    public void sessionRefreshSuccess(final String session, final int expires) {
        Logger.i("NdCommplatform", "RefreshThread sessionRefreshSuccess");
        // The session string and int expiry are passed on unchanged.
        this.commplatform.saveSession(session, expires);
    }
    
    @Override
    public void sessionRefreshFailure(final int resultCode) {
        Logger.i("NdCommplatform", "RefreshThread sessionRefreshFailure");
        this.commplatform.refreshInvalidSession();
    }
}
