package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Hide finishes only the screen. Tracing keeps running, since neither the preference nor the
 * service is touched.
 */
class UserTraceActivity$5
        implements View.OnClickListener {
    final UserTraceActivity activity;

    UserTraceActivity$5(UserTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.i("UserTraceActivity", "hide");
        this.activity.that.finish();
    }
}
