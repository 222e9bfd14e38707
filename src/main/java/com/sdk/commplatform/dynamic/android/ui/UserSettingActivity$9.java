package com.sdk.commplatform.dynamic.android.ui;

import android.view.View;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Logs in, then shows the rows for the new login state.
 */
class UserSettingActivity$9
        implements View.OnClickListener {
    final UserSettingActivity activity;

    UserSettingActivity$9(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Commplatform.getInstance().Login(this.activity.that, new MiscCallbackListener.OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code) {
                Logger.i("UserSettingActivity", "login finishLoginProcess code = " + code);
                activity.that.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.updateLoginState();
                        activity.initView();
                    }
                });
            }
        });
    }
}
