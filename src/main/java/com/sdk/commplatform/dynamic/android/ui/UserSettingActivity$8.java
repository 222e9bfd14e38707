package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.android.Commplatform;

/**
 * Logs out and shows the logged-out rows.
 */
class UserSettingActivity$8
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$8(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Commplatform.getInstance().Logout(0, this.activity.that);
        this.activity.updateLoginState();
        this.activity.initView();
    }
}
