package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.entry.SetEnum;

/**
 * Opens the recharge page.
 */
class UserSettingActivity$3
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$3(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Commplatform.getInstance().enterSetting(SetEnum.RECHARGE, this.activity.that);
    }
}
