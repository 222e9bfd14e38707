package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Close closes the settings screen.
 */
class UserSettingActivity$1
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$1(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.i("UserSettingActivity", "close");
        this.activity.that.finish();
    }
}
