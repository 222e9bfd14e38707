package com.sdk.commplatform.dynamic.java.http.authsub;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Each call takes the callback that receives the parsed result. AuthSubHttpAdapter casts it to
 * AuthSubCallback, so other types fail there.
 */
public interface IAuthSubHttpAdapter {
    /**
     * Sends the auth request for the given content code.
     * 
     * @param contentCode
     *            contentCode
     * @param requestCallBack
     *            requestCallBack
     */
    void authSubExt(String contentCode, IRequestCallBack requestCallBack);
    /**
     * Queries the auth result for the given content code and transid.
     * 
     * @param contentCode
     *            contentCode
     * @param transId
     *            transid
     * @param requestCallBack
     *            requestCallBack
     */
    void queryAuthSubExt(String contentCode, String transId, IRequestCallBack requestCallBack);
}
