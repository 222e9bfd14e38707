/*
 * Feedback outcomes added to the transport callbacks: plain success, or a result code with a
 * description.
 */
package com.sdk.commplatform.dynamic.java.http.setting.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface FeedBackCallback extends IRequestCallBack {
    void onFeedbackSuccess();

    void onFeedbackFailed(int resultCode, String description);
}
