/*
 * Shows the saved auto-login account and signs in with it in the background. The outcome goes to
 * the static callback, which callers set with setCallback before launch. onCreate clears
 * MIGPlatformStatus, starts a three-second timer and calls autoLogin, which builds the request
 * from stored preferences and hands it to CommPlatformImpl. A success writes the login type,
 * status and account to preferences, sets AutoLoginSuccess and notifies the callback; a failure
 * reports a code. Tapping switch account sets isSwitch, which mutes any later login result, and
 * every close goes through finish, which tells the callback to unlock.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * 自动登录界面：使用保存的账号自动登录，并通过回调返回结果。
 *
 *  Auto login screen
 */

public class AutoLoginActivity extends BasicActivity
{
	private final static String TAG = "AutoLoginActivity";
	private TextView accountText;
	private Button switchAccountButton;
	private boolean isBack = false;
	/**
	 * Shared by every instance. When it is null, a success is still saved to preferences, but
	 * nothing is notified and the login paths do not close the screen.
	 */
	static AutoLoginAndSwitchAccountCallBack callback;
	/**
	 * Runs once, three seconds after onCreate. It closes the screen if login already succeeded or
	 * if the screen has been paused or stopped; otherwise it does nothing and the screen waits for
	 * the login result.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (MIGPlatformStatus.AutoLoginSuccess == MIGPlatformStatus.getStatus())
			{
				that.finish();
			}
			else
			{
				if (isBack)
				{
					that.finish();
				}
			}
		}
	};
    /**
     * Set by the switch-account click. Once it is true, every login outcome below is ignored, so
     * the callback hears only switchAccount.
     */
    boolean isSwitch=false;

	final void autoLogin(final Context context)
	{
		AutoLoginModel param = new AutoLoginModel();
		param.account = SDKSharePreference.getAutoLoginAccount(context);
		param.password = SDKSharePreference.getAutoLoginPassword(context);
		param.appid = SDKSharePreference.getInitAppID(context);
		param.versionCode = PlatformTools.getPackageVersionName(context);

		AutoLoginCallback autoLoginCallback = new AutoLoginCallback()
		{
			@Override
			public void autoLoginSuccess(AutoLoginResultModel result)
			{
				Logger.i(TAG,"autoLoginSuccess");
				// A null result, or a loginType other than 1 or 2, changes nothing and leaves the
				// screen open.
				if (null != result&&!isSwitch)
				{
					// 1: account login
					if (1 == result.loginType)
					{
						Logger.i(TAG,"loginType == 1");
						SDKSharePreference.setLoginAccountType(context, SDKSharePreference.LOGIN_ACCOUNT_TYPE);
						SDKSharePreference.setLoginStatus(context, LoginStatus.AccountLogin.toString());
						SDKSharePreference.setLoginAccount(context, result.account);
						// Only account logins record the auth account; the guest branch below
						// skips it.
						SDKSharePreference.setAuthAccount(context, result.account);
						MIGPlatformStatus.setStatus(MIGPlatformStatus.AutoLoginSuccess);
						if (callback != null)
						{
							callback.autoLoginSuccess(result);
							that.finish();
						}
					}
					// 2: guest login
					else if (2 == result.loginType)
					{
						Logger.i(TAG,"loginType == 2");
						SDKSharePreference.setLoginAccountType(context, SDKSharePreference.LOGIN_EX_TYPE);
						SDKSharePreference.setLoginStatus(context, LoginStatus.GuestLogin.toString());
						SDKSharePreference.setLoginAccount(context, result.account);
						MIGPlatformStatus.setStatus(MIGPlatformStatus.AutoLoginSuccess);
						if (callback != null)
						{
							callback.autoLoginSuccess(result);
							that.finish();
						}
					}
				}
			}

			@Override
			public void autoLoginFail(int retCode)
			{
				Logger.i(TAG,"autoLoginFail resultCode = "+ retCode);
				if (callback != null)
				{
					Logger.i(TAG,"autoLoginFail = "+isSwitch);
                    if (!isSwitch) {
						callback.autoLoginFail(retCode);
						that.finish();
					}
				}
			}

			@Override
			public boolean onCommonInterfaceError(Object params, int retCode, String msg)
			{
				// Server-side errors pass on their own code and return false; the transport
				// failures below all report -1.
				if (callback != null&&!isSwitch)
				{
					callback.autoLoginFail(retCode);
					that.finish();
				}
				return false;
			}

			@Override
			public void onConnectError(Object params, int retCode)
			{
				if (callback != null&&!isSwitch)
				{
					callback.autoLoginFail(-1);
					that.finish();
				}
			}

			@Override
			public void onCanceled(Object params)
			{
				if (callback != null&&!isSwitch)
				{
					callback.autoLoginFail(-1);
					that.finish();
				}
			}

			@Override
			public void onHttpError(Object params, int retCode)
			{
				if (callback != null&&!isSwitch)
				{
					callback.autoLoginFail(-1);
					that.finish();
				}
			}

			@Override
			public void onRequestTimeout(Object params)
			{
				if (callback != null&&!isSwitch)
				{
					callback.autoLoginFail(-1);
					that.finish();
				}
			}
		};
		CommPlatformImpl.getInstance().autoLogin(param, autoLoginCallback);
	}

	private void initViews()
	{
		// The account shown is the same stored value that autoLogin sends.
		String currentAccount = SDKSharePreference.getAutoLoginAccount(that);
		accountText =  (TextView) findViewById(R.id.account_text);
		accountText.setText(currentAccount);
		switchAccountButton = (Button) findViewById(R.id.switch_account_btn);
	}

	private void initListeners()
	{
		switchAccountButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
                isSwitch = true;
                Logger.i(TAG,"switchAccount.onClick isSwitch = "+isSwitch);
				if (callback != null)
				{
					callback.switchAccount();
                    that.finish();
				}
			}
		});
	}

	public static void setCallback(AutoLoginAndSwitchAccountCallBack callBack)
	{
		callback = callBack;
	}

	/**
	 * Every close path calls unLocked first, so the caller is released even when the screen closes
	 * from the timer without a login result.
	 */
	@Override
	public void finish()
    {
        if (callback != null) {
            callback.unLocked();
        }
        // A proxy has already finished itself before it calls this.
        if (mFrom == FROM_INTERNAL) super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_auto_login, null));
        this.initViews();
        this.initListeners();
        isSwitch = false;
        // Clears the shared status so that a success from an earlier login cannot make the
        // three-second timer close this screen before the new request ends.
        MIGPlatformStatus.setStatus(null);
        this.handler.sendEmptyMessageDelayed(0,3 * 1000);
        autoLogin(that);
	}

	public void onDestroy()
	{
		if (mFrom == FROM_INTERNAL) super.onDestroy();
		handler.removeMessages(0);
	}

	@Override
	public void onPause()
	{
		// The framework call runs only when this class is its own activity. Setting isBack makes a
		// timer that has not fired yet close the screen instead of waiting.
		if (mFrom == FROM_INTERNAL) super.onPause();
		isBack = true;
		Logger.i(TAG,"onPause isBack = "+isBack);
	}

	@Override
	public void onStop()
	{
		if (mFrom == FROM_INTERNAL) super.onStop();
		isBack = true;
		Logger.i(TAG, "onStop isBack = "+isBack);
	}
}
