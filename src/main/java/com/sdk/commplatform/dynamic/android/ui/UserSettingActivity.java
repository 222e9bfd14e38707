/*
 * Shows a settings menu whose rows change with the stored login state and which hands each action
 * to Commplatform. updateLoginState reads the status from SDKSharePreference into isAccountLogin.
 * initView then finds the views and shows either the account-info and logout rows or the blank top
 * and login rows, so the two must run in that order. onCreate, onResume and each rotation repeat
 * the update, find and bind steps, and the login and logout handlers repeat the first two. Every
 * row has its own small static listener that holds the activity and acts through the proxy
 * activity `that`.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.SetEnum;

public class UserSettingActivity extends BasicActivity {
    private static final String TAG = "UserSettingActivity";
    private ImageView backImage;
    private ImageView closeImage;
    private RelativeLayout logoutLayout;
    private RelativeLayout accountInfoLayout;
    private RelativeLayout loginLayout;
    private RelativeLayout blankTopLayout;
    /**
     * Result of the last updateLoginState call; it can be stale until that method runs again.
     */
    private boolean isAccountLogin;
    private TextView accountInfoText;
    private RelativeLayout rechargeLayout;
    private RelativeLayout rechargeRecordsLayout;
    private RelativeLayout consumerRecordsLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout checkVersionLayout;

    /**
     * True from onPause or onStop until onResume; while it is true, rotations are ignored.
     */
    private boolean isBack = false;

    final void updateLoginState() {
        // Only an exact match with the string of LoginStatus.AccountLogin counts; any other stored
        // status gives false.
        if (SDKSharePreference.getPreferencesLoginStatus(that.getApplicationContext()).equals(LoginStatus.AccountLogin.toString())) {
            isAccountLogin = true;
        } else {
            isAccountLogin = false;
        }
    }

    /**
     * Looks the views up on every call, so it also works after a rotation has replaced the layout.
     */
    final void initView() {
        this.backImage = ((ImageView) findViewById(R.id.iv_back));
        this.closeImage = ((ImageView) findViewById(R.id.iv_close));
        this.blankTopLayout = ((RelativeLayout) findViewById(R.id.blank_top));
        this.accountInfoLayout = ((RelativeLayout) findViewById(R.id.rl_setting_account_info));
        this.logoutLayout = ((RelativeLayout) findViewById(R.id.rl_setting_logout));
        this.loginLayout = ((RelativeLayout) findViewById(R.id.rl_setting_login));
        this.accountInfoText = ((TextView) findViewById(R.id.tv_account_info));

        Logger.e("isAccountLogin", "isAccountLogin = " + isAccountLogin);
        // Example: after an account login, the blank top is hidden, the account row shows the
        // stored phone number, logout is shown and login is hidden. In any other state it is the
        // reverse, and the account text gets the stored login account even though its row is
        // hidden.
        if (isAccountLogin) {
            this.blankTopLayout.setVisibility(View.GONE);
            this.accountInfoText.setText(SDKSharePreference.getPhoneNumber(that.getApplicationContext()));
            this.accountInfoLayout.setVisibility(View.VISIBLE);
            this.loginLayout.setVisibility(View.GONE);
            this.logoutLayout.setVisibility(View.VISIBLE);
        } else {
            this.blankTopLayout.setVisibility(View.VISIBLE);
            this.accountInfoText.setText(SDKSharePreference.getLoginAccount(that.getApplicationContext()));
            this.accountInfoLayout.setVisibility(View.GONE);
            this.loginLayout.setVisibility(View.VISIBLE);
            this.logoutLayout.setVisibility(View.GONE);
        }

        // These rows look the same in both states; they are only found here and get their
        // listeners in bindListeners.
        this.rechargeLayout = ((RelativeLayout) findViewById(R.id.rl_setting_recharge));
        this.rechargeRecordsLayout = ((RelativeLayout) findViewById(R.id.rl_setting_recharge_records));
        this.consumerRecordsLayout = ((RelativeLayout) findViewById(R.id.rl_setting_consumer_records));
        this.checkVersionLayout = ((RelativeLayout) findViewById(R.id.rl_setting_check_version));
        this.feedbackLayout = ((RelativeLayout) findViewById(R.id.rl_setting_feedback));
    }

    /**
     * Needs initView first, because it uses the fields that initView fills; each call replaces
     * every listener with a new instance.
     */
    private void bindListeners() {
        this.closeImage.setOnClickListener(new CloseClickListener(this));
        this.backImage.setOnClickListener(new BackClickListener(this));
        this.rechargeLayout.setOnClickListener(new RechargeClickListener(this));
        this.rechargeRecordsLayout.setOnClickListener(new RechargeRecordsClickListener(this));
        this.consumerRecordsLayout.setOnClickListener(new ConsumeRecordsClickListener(this));
        this.checkVersionLayout.setOnClickListener(new CheckVersionClickListener(this));
        this.feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        // Only one of the logout and login rows is visible at a time, so both can be bound without
        // checking the state.
        this.logoutLayout.setOnClickListener(new LogoutClickListener(this));
        this.loginLayout.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(TAG, "newConfig orientation = " + newConfig.orientation);
        Logger.i(TAG, "mOrientation = " + mOrientation);
        // Skipped in the background and when the orientation has not changed, so a repeated event
        // does not rebuild the screen.
        if (!isBack) {
            if (mOrientation != newConfig.orientation) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_setting_land, null));
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_setting, null));
                }
                // The login state is read again so that the new layout shows the current rows;
                // there is no typed input to carry over.
                updateLoginState();
                initView();
                bindListeners();
                // Storing the new orientation makes the next call with the same value do nothing.
                mOrientation = newConfig.orientation;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title request is made before any setContentView, as Android requires.
        that.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_setting_land, null));
        } else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_user_setting, null));
        }
        // Same order as after a rotation: read the state, fill the views, then bind.
        updateLoginState();
        initView();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back finishes the screen, and the method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.that.finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The base hook runs only when mFrom equals FROM_INTERNAL; isBack is set either way.
        if (mFrom == FROM_INTERNAL) super.onPause();
        isBack = true;
        Logger.i(TAG, "onPause isBack = " + isBack);
    }

    @Override
    public void onResume() {
        if (mFrom == FROM_INTERNAL) super.onResume();
        // Reading the state and rebuilding the views on every resume makes the rows match any
        // login or logout that happened while another screen was in front.
        updateLoginState();
        initView();
        bindListeners();
        isBack = false;
        Logger.i(TAG, "onResume isBack = " + isBack);
    }

    @Override
    protected void onStop() {
        if (mFrom == FROM_INTERNAL) super.onStop();
        isBack = true;
        Logger.i(TAG, "onStop isBack = " + isBack);
    }

    @Override
    public void setDynamicContext(Context ctx) {
        Log.i(TAG, "setDynamicContext");
        dynamicContext = ctx;
    }

    @Override
    public void setProxy(Activity proxyActivity, String dexPath) {
        Log.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
        this.mProxyActivity = proxyActivity;
        // From here on, every finish, preference read and Commplatform call in this class goes
        // through the proxy activity.
        that = this.mProxyActivity;
        this.mDexPath = dexPath;
    }

    /**
     * Close closes the settings screen.
     */
    private static class CloseClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        CloseClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Logger.i("UserSettingActivity", "close");
            this.activity.that.finish();
        }
    }

    /**
     * Back closes the settings screen.
     */
    private static class BackClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        BackClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Logger.i("UserSettingActivity", "back");
            this.activity.that.finish();
        }
    }

    /**
     * Opens the recharge page.
     */
    private static class RechargeClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        RechargeClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The proxy activity is passed as the context, and this screen does not call finish,
            // unlike close and back.
            Commplatform.getInstance().enterSetting(SetEnum.RECHARGE, this.activity.that);
        }
    }

    /**
     * Opens the recharge records page.
     */
    private static class RechargeRecordsClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        RechargeRecordsClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Same pattern as recharge, with the records value of SetEnum.
            Commplatform.getInstance().enterSetting(SetEnum.RECHARGE_RECORDS, this.activity.that);
        }
    }

    /**
     * Opens the consumption records page.
     */
    private static class ConsumeRecordsClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        ConsumeRecordsClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Same pattern again, with the consume-records value of SetEnum.
            Commplatform.getInstance().enterSetting(SetEnum.CONSUME_RECORDS, this.activity.that);
        }
    }

    /**
     * Checks for a newer version of the game.
     */
    private static class CheckVersionClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        CheckVersionClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The version name and the package name are both read from the host app through the
            // proxy, which is also passed as the context.
            Commplatform.getInstance().checkVersion(PlatformTools.getPackageVersionName(this.activity.that),
                    PlatformTools.getPackageName(this.activity.that), this.activity.that);
        }
    }

    /**
     * Opens the feedback screen.
     */
    private static class FeedbackClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        FeedbackClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The proxy activity is the only argument, and this screen stays open.
            Commplatform.getInstance().userFeedback(this.activity.that);
        }
    }

    /**
     * Logs out and shows the logged-out rows.
     */
    private static class LogoutClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        LogoutClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Logout is called with code 0 and the proxy. The rows are refreshed as soon as it
            // returns, from whatever status is stored by then.
            Commplatform.getInstance().Logout(0, this.activity.that);
            this.activity.updateLoginState();
            this.activity.initView();
        }
    }

    /**
     * Logs in, then shows the rows for the new login state.
     */
    private static class LoginClickListener
            implements View.OnClickListener {
        final UserSettingActivity activity;

        LoginClickListener(UserSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The refresh waits for finishLoginProcess and runs for every result code, so a failed
            // login just redraws the current state.
            Commplatform.getInstance().Login(this.activity.that, new MiscCallbackListener.OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code) {
                    Logger.i("UserSettingActivity", "login finishLoginProcess code = " + code);
                    // The thread the callback arrives on is not fixed here, so the view work is
                    // posted to the UI thread through the proxy activity.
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
}
