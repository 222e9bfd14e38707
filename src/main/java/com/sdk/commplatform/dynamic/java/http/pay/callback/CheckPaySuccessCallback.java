/*
 * Payment-check outcomes added to the transport callbacks: a CheckPayResultModel on success, or a
 * failure that carries no details.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

public interface CheckPaySuccessCallback extends IRequestCallBack {
    void checkPaySuccess(CheckPayResultModel model);

    void checkPayFail();
}
