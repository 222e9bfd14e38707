package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.entry.SetEnum;

/**
 * Opens the consumption records page.
 */
class UserSettingActivity$5
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$5(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Commplatform.getInstance().enterSetting(SetEnum.CONSUME_RECORDS, this.activity.that);
    }
}
