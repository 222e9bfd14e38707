package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.entry.SetEnum;

/**
 * Opens the recharge records page.
 */
class UserSettingActivity$4
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$4(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Commplatform.getInstance().enterSetting(SetEnum.RECHARGE_RECORDS, this.activity.that);
    }
}
