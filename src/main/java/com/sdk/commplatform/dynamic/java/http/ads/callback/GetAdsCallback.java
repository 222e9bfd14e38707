package com.sdk.commplatform.dynamic.java.http.ads.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface GetAdsCallback extends IRequestCallBack {
    int RESTYPE_OK = 0;
    int RESTYPE_FAIL = 1;

    /** RESTYPE_OK with the Vector of AD read, or RESTYPE_FAIL with null */
    void getAdsCallback(int resType, Object result);
}
