package com.sdk.commplatform.dynamic.android.ui;

import android.content.Intent;
import android.view.View;

import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Starts tracing and switches the screen to its tracing state.
 */
class UserTraceActivity$3
        implements View.OnClickListener {
    final UserTraceActivity activity;

    UserTraceActivity$3(UserTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.i("UserTraceActivity", "start.onClick setIsTrace true");
        // The flag and the expiry are saved before the service starts.
        SDKSharePreference.setIsTrace(this.activity.that, true);
        // getTraceTime is in minutes. For example, 30 gives now + 30 * 60 * 1000 = now + 1,800,000
        // ms.
        SDKSharePreference.setTraceExpires(this.activity.that, System.currentTimeMillis() + SDKSharePreference.getTraceTime(this.activity.that) * 60 * 1000);
        Intent intent = new Intent();
        // Started through ProxyServicePlusA, which gets the service class name in "extra.class".
        intent.setClass(this.activity.that, ProxyServicePlusA.class);
        intent.putExtra("extra.class", UserTraceActivity.userTraceService);
        this.activity.that.startService(intent);
        HttpHeadConfig.setX_hw_trace("1");
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.activity.bottomLayout.setVisibility(0);
        this.activity.startButton.setVisibility(8);
    }
}
