/*
 * Shows a forced-upgrade screen with cancel and restart buttons. Cancelling, by button or by the
 * back key, tells the static ForceUpgradeCallback through notifyCancel and then closes the screen.
 * Restarting hands off to AppUtils.restartApp and neither notifies the callback nor closes the
 * screen here.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class ForceUpgradeActivity extends BasicActivity
{
	static String TAG = "ForceUpgradeActivity";
	private Button cancelButton;
	private Button restartButton;
	/**
	 * Static and shared by all instances. Set it with setForceUpgradeCallback before launch; when
	 * it is null, cancel reaches no one.
	 */
	private static ForceUpgradeCallback callback;

	private void initViews()
	{
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		restartButton = (Button) findViewById(R.id.restart_btn);
	}

	private void initListeners()
	{
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.i(TAG, "cancel");
				notifyCancel();
                that.finish();
			}
		});

		restartButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                Logger.i(TAG, "restart");
                // Unlike cancel, this path neither notifies the callback nor finishes the screen.
                AppUtils.restartApp(that);
			}
		});
	}

    final void notifyCancel()
    {
        if(callback != null)
        {
            callback.onCancel();
        }
    }

    public static void setForceUpgradeCallback(ForceUpgradeCallback callback)
    {
        ForceUpgradeActivity.callback = callback;
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keycode = event.getKeyCode();
		int action = event.getAction();

        // Back acts just like the cancel button, once per press; other keys get the default
        // handling.
        if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0)
        {
			notifyCancel();
            that.finish();
            return true;
        }
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void finish()
	{
        super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        // Content is inflated through dynamicContext and set as a View, so that findViewById can
        // search it; initViews must come after this.
        super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_forced_upgrade, null));
        initViews();
		initListeners();
	}

	@Override
	public void setDynamicContext(Context dynamicContext) {
		Log.i(TAG, "setDynamicContext");
		this.dynamicContext = dynamicContext;
	}

	@Override
	public void setProxy(Activity activity, String dexPath) {
		Log.d(TAG, "setProxy: proxyActivity= " + activity + ", dexPath= " + dexPath);
		this.mProxyActivity = activity;
		that = this.mProxyActivity;
		this.mDexPath = dexPath;
	}
}
