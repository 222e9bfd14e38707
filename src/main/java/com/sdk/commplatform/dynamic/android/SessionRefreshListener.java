/*
 * Applies the outcome of a session refresh. Success saves the new session with its expiry; every
 * failure, cancel, timeout or network-error hook invalidates the session, so each non-success
 * outcome is handled the same way.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;

class SessionRefreshListener implements SessionRefreshCallback {

    final Commplatform outer;

    SessionRefreshListener(Commplatform commplatform) {
        this.outer = commplatform;
    }

    public void onCanceled(Object tag) {
        this.outer.invalidateSession();
    }

    public boolean onCommonInterfaceError(Object tag, int resultCode, String msg) {
        this.outer.invalidateSession();
        // Returns false to the caller after invalidating.
        return false;
    }

    public void onConnectError(Object tag, int resultCode) {
        this.outer.invalidateSession();
    }

    public void onHttpError(Object tag, int resultCode) {
        this.outer.invalidateSession();
    }

    public void onRequestTimeout(Object tag) {
        this.outer.invalidateSession();
    }

    public void sessionRefreshFailure(int resultCode) {
        this.outer.invalidateSession();
    }

    public void sessionRefreshSuccess(String session, int expires) {
        this.outer.saveSession(session, expires);
    }
}
