package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Close finishes only the screen; the tracing state and the service are left as they are.
 */
class UserTraceActivity$2
        implements View.OnClickListener {
    final UserTraceActivity activity;

    UserTraceActivity$2(UserTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.i("UserTraceActivity", "close");
        this.activity.that.finish();
    }
}
