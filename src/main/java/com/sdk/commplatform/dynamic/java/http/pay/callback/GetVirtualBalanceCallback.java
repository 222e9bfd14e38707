/*
 * Balance-query outcomes added to the transport callbacks: the parsed balance model on success, or
 * a failure that carries no details.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

public interface GetVirtualBalanceCallback extends IRequestCallBack {
    void getVirtualBalanceSuccess(GetVirtualBalanceModel model);

    void getVirtualBalanceFail();
}
