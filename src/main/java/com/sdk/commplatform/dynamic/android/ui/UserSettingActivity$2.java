package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Back closes the settings screen.
 */
class UserSettingActivity$2
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$2(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.i("UserSettingActivity", "back");
        this.activity.that.finish();
    }
}
