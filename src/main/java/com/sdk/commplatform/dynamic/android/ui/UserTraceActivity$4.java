package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.view.View;

import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Stops tracing and switches the screen back to the start button.
 */
class UserTraceActivity$4
        implements View.OnClickListener {
    final UserTraceActivity activity;

    UserTraceActivity$4(UserTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.i("UserTraceActivity", "stop.onClick setIsTrace false");
        SDKSharePreference.setIsTrace(this.activity.that, false);
        // Expiry 0 clears the stored deadline.
        SDKSharePreference.setTraceExpires(this.activity.that, 0L);
        HttpHeadConfig.setX_hw_trace("0");
        // A failure to stop the service is only logged. Preferences, the trace header and the
        // views still switch to stopped.
        try {
            Intent intent = new Intent();
            intent.setClass(this.activity.that, ProxyServicePlusA.class);
            this.activity.that.stopService(intent);
        } catch (Exception e) {
            Logger.e("UserTraceActivity", "stopService UserTraceService", e);
        }
        this.activity.bottomLayout.setVisibility(View.GONE);
        this.activity.startButton.setVisibility(View.VISIBLE);
    }
}
