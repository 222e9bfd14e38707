/*
 * Requests ads of one type, with results going to the passed callback.
 */
package com.sdk.commplatform.dynamic.java.http.ads;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface IAdsHttpAdapter {
    void getAds(int adType, IRequestCallBack callBack);
}
