package com.sdk.commplatform.dynamic.android.sms;

/**
 * Result of one SMS sent by SmsHelp, on the main thread.
 */
public interface ISendSmsStatusCallBack {
    void sendSmsStatusSuccess();

    void sendSmsStatusFailed();
}
