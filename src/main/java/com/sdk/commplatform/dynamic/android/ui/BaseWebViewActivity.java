/*
 * Base for web-view screens. After the shared orientation setup, it makes the host window full
 * screen with no title bar, and it exposes the orientation recorded by BasicActivity.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sdk.commplatform.dynamic.java.log.Logger;

public abstract class BaseWebViewActivity extends BasicActivity {

    private static final String TAG = "BaseWebViewActivity";
    protected String mUrl;

	public abstract FastWebView getFastWebView();
	public abstract OperationCallback getOperationCallback();


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		that.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before content is added, so subclasses set their content
		// only after this onCreate returns.
		that.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
	
	protected static int getOrientation()
	{
		Logger.i(TAG,"mOrientation = "+mOrientation);
		return mOrientation;
	}
}
