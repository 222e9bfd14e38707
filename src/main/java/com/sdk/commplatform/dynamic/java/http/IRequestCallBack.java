package com.sdk.commplatform.dynamic.java.http;

/**
 * Transport outcomes of a request. Each endpoint's callback extends this with its own results.
 */
public interface IRequestCallBack {
    void onRequestTimeout(Object tag);

    void onConnectError(Object tag, int code);

    void onCanceled(Object tag);

    void onHttpError(Object tag, int code);

    boolean onCommonInterfaceError(Object tag, int code, String message);
}
