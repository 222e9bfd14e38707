/*
 * Shows a no-update notice whose single button closes the screen through that. The layout is
 * picked from the current orientation, landscape or portrait, in onCreate and again in
 * onConfigurationChanged. Each re-inflation is followed by initViews and bindListeners, because
 * the new view tree has a fresh button. Rotation is handled only while the screen is in the
 * foreground, as tracked by isBack. setProxy and setDynamicContext supply the host activity and
 * the context used for inflation.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**不更新界面
 * @brief   不更新界面
 */
public class NoUpdateActivity extends BasicActivity
{

    private static final String TAG = "NoUpdateActivity";
    
    //不更新按钮    
    private Button okButton;
    /**
     * True between onPause or onStop and the next onResume. It starts false, so a configuration
     * change before the first onResume is still handled.
     */
    private boolean isBack = false;

    /**
     * 初始化本地组件
     */
    private void initViews()
    {
        okButton = (Button) findViewById(R.id.dialog_button_noupdate_ok);
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners()
    {
    	okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 不更新按钮
                that.finish();
            }
        });
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Logger.i(TAG, "newConfig orientation = " + newConfig.orientation);
		Logger.i(TAG, "mOrientation = " + mOrientation);
		if (!isBack)
		{
			// Repeated notifications for the same orientation are ignored, and mOrientation
			// changes only after a relayout. The layout choice reads that's current configuration
			// rather than newConfig. If that orientation is neither landscape nor portrait, no
			// layout is set, but the views are still looked up and rebound.
			if (mOrientation != newConfig.orientation)
			{
				if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					super.setContentView(LayoutInflater.from(dynamicContext).inflate( R.layout.activity_no_update_land, null));
				}
				else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_no_update, null));
				} 
				
				initViews();
				bindListeners();
				
				mOrientation = newConfig.orientation;
			}
		}
	}

    /**
     * activity初始化调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			super.setContentView(LayoutInflater.from(dynamicContext).inflate( R.layout.activity_no_update_land, null));
		}
		else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_no_update, null));
		} 
        
        initViews();
        bindListeners();
    }

    @Override
	protected void onPause()
	{
    	if (mFrom == FROM_INTERNAL) super.onPause();
    	isBack = true;
    	Logger.i(TAG, "onPause isBack = " + isBack);
	}

	@Override
	protected void onResume()
	{
		if (mFrom == FROM_INTERNAL) super.onResume();
		isBack = false;
		Logger.i(TAG, "onResume isBack = " + isBack);
	}

	@Override
	protected void onStop()
	{
		if (mFrom == FROM_INTERNAL) super.onStop();
		isBack = true;
		Logger.i(TAG, "onStop isBack = " + isBack);
	}

	@Override
	public void setProxy(Activity proxyActivity, String dexPath)
	{
		Log.d(TAG, "setProxy: proxyActivity= " + proxyActivity
				+ ", dexPath= " + dexPath);		
		
		mProxyActivity = proxyActivity;
		// Points that at the host activity, so the button's that.finish() and the orientation
		// checks act on the host.
		that = mProxyActivity;
		mDexPath = dexPath;
	}
	
	@Override
	public void setDynamicContext(Context context)
	{
		Log.i(TAG, "setDynamicContext");
		// Both layout variants are inflated from this context.
		dynamicContext = context;
	}
	
}
