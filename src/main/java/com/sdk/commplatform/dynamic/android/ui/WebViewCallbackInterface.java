/*
 * Declares the methods that a WebView page can call through a JavaScript bridge; each carries
 * @JavascriptInterface, which marks it as callable from script once an implementation is
 * registered with addJavascriptInterface.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.webkit.JavascriptInterface;

public abstract interface WebViewCallbackInterface {
    /**
     * The *_TYPE codes run from 100 to 102 and the *_SUBMIT codes are 1 and 2, so the two groups
     * never share a value.
     */
    public static final int PASSWORD_TYPE = 102;
    public static final int PHONENUMBER_TYPE = 100;
    public static final int PHONE_SUBMIT = 1;
    public static final int VERIFICATIONCODE_TYPE = 101;
    public static final int VERIFICATION_SUBMIT = 2;

    @JavascriptInterface
    public abstract void backToSdk();

    @JavascriptInterface
    public abstract void closeWeb();

    @JavascriptInterface
    public abstract void inputOnFocus(String inputId, int inputType, String inputValue);

    @JavascriptInterface
    public abstract void jsReport(String eventType, String eventName, String eventData);

    @JavascriptInterface
    public abstract void loginSuccess(String account, String token, String userId, String phoneNumber, String extra);

    @JavascriptInterface
    public abstract void onResult(int requestType, int resultCode, String message, String data, String extra);

    @JavascriptInterface
    public abstract void payResult(int resultCode);

    @JavascriptInterface
    public abstract void showActivity(int activityType);

    @JavascriptInterface
    public abstract void showActivityEx(int activityType, String firstParam, String secondParam, String thirdParam);
}
