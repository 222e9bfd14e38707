/*
 * Server-init outcomes added to the transport callbacks: an InitResultModel on success, or a
 * failure result code.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;

public interface InitServerCallback extends IRequestCallBack {
    void initSuccess(InitResultModel model);

    void initFailure(int code);
}
