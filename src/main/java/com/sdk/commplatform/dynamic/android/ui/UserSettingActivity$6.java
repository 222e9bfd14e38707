package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

/**
 * Checks for a newer version of the game.
 */
class UserSettingActivity$6
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$6(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Commplatform.getInstance().checkVersion(PlatformTools.getPackageVersionName(this.activity.that),
                PlatformTools.getPackageName(this.activity.that), this.activity.that);
    }
}
