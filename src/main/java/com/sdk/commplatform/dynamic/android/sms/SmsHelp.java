/*
 * Sends one text message per call through SmsManager and waits for the radio's sent broadcast,
 * registering a one-shot receiver on the application context before sending. The receiver
 * unregisters itself on the first broadcast and maps RESULT_OK to success and any other code to
 * failure. If sending throws, the receiver is removed at once and failure is reported.
 */
package com.sdk.commplatform.dynamic.android.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.sdk.commplatform.dynamic.android.sms.node.MsgNode;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Sends an SMS without the messaging app and reports the radio's sent result to the callback.
 */
public class SmsHelp {
    private static final String TAG = "SmsHelp";
    private static final String SENT_ACTION = "com.sdk.commplatform.SMS_SENT";
    private static final SmsHelp instance = new SmsHelp();

    public static SmsHelp getInstance() {
        return instance;
    }

    public void sendMsgInBackgroud(MsgNode msgNode, Activity activity, final ISendSmsStatusCallBack callback,
            boolean showProgressBar, boolean showSendSmsInfo) {
        // The application context outlives the activity, so the receiver stays registered even if
        // the activity finishes before the result arrives.
        final Context context = activity.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                Logger.i(TAG, "sms sent result = " + getResultCode());
                if (getResultCode() == Activity.RESULT_OK) {
                    callback.sendSmsStatusSuccess();
                } else {
                    callback.sendSmsStatusFailed();
                }
            }
        };
        IntentFilter filter = new IntentFilter(SENT_ACTION);
        // Registered before sending, so the sent broadcast cannot arrive while no receiver is
        // listening.
        context.registerReceiver(receiver, filter);
        try {
            PendingIntent sent = PendingIntent.getBroadcast(context, 0,
                    new Intent(SENT_ACTION).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
            SmsManager.getDefault().sendTextMessage(msgNode.receiver, null, msgNode.content, sent, null);
        } catch (Exception e) {
            Logger.e(TAG, "send sms e = ", e);
            context.unregisterReceiver(receiver);
            callback.sendSmsStatusFailed();
        }
    }
}
