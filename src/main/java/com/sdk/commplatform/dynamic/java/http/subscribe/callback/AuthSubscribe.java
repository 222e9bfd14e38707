/*
 * Subscription-auth outcomes added to the transport callbacks: success, or a failure result code.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface AuthSubscribe extends IRequestCallBack {
    void AuthSuccess();

    void AuthFail(int resultCode);
}
