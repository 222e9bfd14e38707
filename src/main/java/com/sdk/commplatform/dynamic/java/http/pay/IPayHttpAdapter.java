package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Interface for Pay related interface
 *
 */
public interface IPayHttpAdapter {
    /**
     * Get virtual balance
     *
     * @param token    token
     * @param callback callback function
     */
    void getVirtualBalance(String token, IRequestCallBack callback);

    /**
     * Check response for paid result
     *
     * @param orderID  orderID
     * @param token    token
     * @param appID    appID
     * @param callback callback function
     */
    void checkPaySuccess(String orderID, String token, String appID, IRequestCallBack callback);
}
