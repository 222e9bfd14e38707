/*
 * Session-refresh outcomes: the new session string and its expires value, or a failure result
 * code.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface SessionRefreshCallback extends IRequestCallBack {
    void sessionRefreshSuccess(String session, int expires);

    void sessionRefreshFailure(int resultCode);
}
