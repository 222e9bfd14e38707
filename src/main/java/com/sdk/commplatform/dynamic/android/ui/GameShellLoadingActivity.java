/*
 * Shows a loading screen while the SDK initializes and then authorizes, reports the outcome to the
 * static callback, and closes itself. onCreate checks connectivity first. With no network it shows
 * a toast and reports failure at once; otherwise it calls Commplatform init, and an init flag of 0
 * chains into authSub. When callback is set, every init outcome reaches it as
 * initAndAuthSubSuccess or initOrAuthSubFailed, and that is then finished on the UI thread.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;

/**初始化界面
 * @brief 初始化界面
 */
public class GameShellLoadingActivity extends BaseActivity
{   
	/**
	 * Static, so all instances share one listener; setNdCommCallback must run before onCreate for
	 * results to be delivered, and a null value drops them.
	 */
	static IGameShellToSdkCallBack callback;
	private static final String TAG = "GameShellLoadingActivity";
    /**
     * Tied to the looper of the thread that constructs the activity; any message, whatever its
     * what value, shows the network-error toast from the SDK resources.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	Log.i(TAG, "mHandler showErrorToast");
        	PlatformTools.showToast(that.getApplicationContext(),Commplatform.getInstance().getSdkResources().getResources().getString(R.string.toast_network_error));
        }
    };

    /**
     * 设置回调监听器
     *
     * @param callback
     */
    public static void setNdCommCallback(IGameShellToSdkCallBack callback)
    {
        GameShellLoadingActivity.callback = callback;
    }
    
	/**
	 * Run by a proxy, only logs here; the init flow closes this screen by calling that.finish() on
	 * the proxy activity instead.
	 */
	@Override
	public void finish()
	{
		Logger.i(TAG, "finish");
		if (mFrom == FROM_INTERNAL) super.finish();
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate");
		super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_loading, null));
		
		
		// The offline path reports failure immediately but does not call finish, so the screen
		// stays open.
		if (!PlatformTools.isInternetConnected(that))
		{
			PlatformTools.showToast(that, 1);
			if (callback != null)
			{
				callback.initOrAuthSubFailed();
			}
		}
		else
		{
			AppInfo info = new AppInfo();
			info.ctx = that;//注意：传入activity，以便接收回调时可转型成activity。
			Log.i(TAG,"mContext = " + that);
			Commplatform.getInstance().init((Activity)info.ctx, info, new OnInitCompleteListener()
			{
				public void addCallbackListener(CallbackListener listener)
				{
					
				}

				public void destroy()
				{
				}

				@Override
				public void finishInitProcess(int ndFlag)
				{
					Logger.i(TAG, "finishInitProcess ndFlag = " + ndFlag);
					// Flag 0 is the only success case, and authorization starts only after it.
					if(ndFlag == 0)// 初始化成功，继续鉴权
					{
						Commplatform.getInstance().authSub(that,new CallbackListener<Integer>(){

							@Override
							public void callback(int resultCode, Integer result)
							{
								Log.i(TAG, "authSub callback resultCode = " + resultCode);
								Log.i(TAG, "that=" + that);
								// The callback and finish run on the UI thread. Success is decided
								// by result, and resultCode is only logged: a result of 0 gives
								// initAndAuthSubSuccess, and any other value gives
								// initOrAuthSubFailed.
								that.runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										if (callback != null)
										{
											Log.i(TAG, "mCallback != null");
											if (result.intValue() == 0)
											{
												callback.initAndAuthSubSuccess();
											}
											else
											{
												callback.initOrAuthSubFailed();
											}
										}
										Log.i(TAG, "finish");
										that.finish();
									}
								});
									
							}});
					}	
					else
					{
						// Flag 2 also posts to handler to show the network-error toast; every
						// nonzero flag reports failure and closes the screen.
						if (ndFlag == 2)
						{
							handler.sendEmptyMessage(0);
						}
						Logger.i(TAG,"finishInitProcess error");
						if (callback != null)
						{
							callback.initOrAuthSubFailed();
						}
						that.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								that.finish();
							}
						});
					}
				}});
			
			Logger.i(TAG, "onCreate end");
		}
		
	}
    /**
     * This and the following lifecycle overrides call the superclass only when mFrom is
     * FROM_INTERNAL; in every other case only the log line runs.
     */
    @Override
	public void onDestroy()
	{
		if (mFrom == FROM_INTERNAL) super.onDestroy();
		Logger.i(TAG, "onDestroy");
	}
	@Override
	protected void onPause()
	{
		if (mFrom == FROM_INTERNAL) super.onPause();
		Logger.i(TAG, "onPause");
	}
	@Override
	protected void onRestart()
	{
		if (mFrom == FROM_INTERNAL) super.onRestart();
		Logger.i(TAG, "onRestart");
	}
	@Override
	protected void onResume()
	{
		if (mFrom == FROM_INTERNAL) super.onResume();
		Logger.i(TAG, "onResume");
	}
	@Override
	protected void onStart()
	{
		if (mFrom == FROM_INTERNAL) super.onStart();
		Logger.i(TAG, "onStart");
	}
	@Override
	protected void onStop()
	{
		if (mFrom == FROM_INTERNAL) super.onStop();
		Logger.i(TAG, "onStop");
	}

}
