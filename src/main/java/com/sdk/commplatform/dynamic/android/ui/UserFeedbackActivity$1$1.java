package com.sdk.commplatform.dynamic.android.ui;

import com.sdk.commplatform.dynamic.java.http.setting.callback.FeedBackCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Reply to the feedback upload. The screen has already closed, so every outcome is only logged.
 */
class UserFeedbackActivity$1$1
        implements FeedBackCallback {
    final UserFeedbackActivity$1 parent;

    UserFeedbackActivity$1$1(UserFeedbackActivity$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onFeedbackSuccess() {
        Logger.i("userFeedback", "onFeedbackSuccess");
    }

    @Override
    public void onFeedbackFailed(int code, String msg) {
        Logger.i("userFeedback", "onFeedbackFailed code = " + code + " msg = " + msg);
    }

    @Override
    public void onCanceled(Object params) {
        Logger.i("userFeedback", "onCanceled");
    }

    @Override
    public boolean onCommonInterfaceError(Object params, int code, String msg) {
        Logger.i("userFeedback", "onCommonInterfaceError code = " + code);
        return false;
    }

    @Override
    public void onConnectError(Object params, int code) {
        Logger.i("userFeedback", "onConnectError code = " + code);
    }

    @Override
    public void onHttpError(Object params, int code) {
        Logger.i("userFeedback", "onHttpError code = " + code);
    }

    @Override
    public void onRequestTimeout(Object params) {
        Logger.i("userFeedback", "onRequestTimeout");
    }
}
