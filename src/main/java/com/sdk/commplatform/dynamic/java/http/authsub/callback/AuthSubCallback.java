package com.sdk.commplatform.dynamic.java.http.authsub.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface AuthSubCallback extends IRequestCallBack {
    /** expireTime: yyyyMMddHHmmss */
    void authSubSuccess(String expireTime);

    /** message: operDesc, the page URL for 9905 */
    void authSubFailed(int resultCode, String message);
}
