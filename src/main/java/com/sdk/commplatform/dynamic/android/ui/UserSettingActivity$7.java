package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.android.Commplatform;

/**
 * Opens the feedback screen.
 */
class UserSettingActivity$7
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$7(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Commplatform.getInstance().userFeedback(this.activity.that);
    }
}
