/*
 * Lets one activity class run either as an ordinary activity or as a plugin driven by a host proxy
 * activity. mFrom picks the mode: in FROM_INTERNAL mode onCreate points mProxyActivity and that at
 * this instance, and in the other mode setProxy supplies the host. Setting content, looking up
 * views and starting activities go to the framework or to the proxy, depending on whether
 * mProxyActivity is this instance.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class BaseActivity extends Activity {

    private static final String TAG = "Client-BaseActivity";
	
	public static final String FROM = "extra.from";
	public static final int FROM_INTERNAL = 0;
	public static final int FROM_EXTERNAL = 1;

	public static final String EXTRA_DEX_PATH = "extra.dex.path";
	public static final String EXTRA_CLASS = "extra.class";
	public static final String PROXY_VIEW_ACTION = "com.ryg.dynamicloadhost.VIEW";

	protected Activity that;
	protected Activity mProxyActivity;
	/**
	 * Restored from the FROM key in onCreate; it stays FROM_INTERNAL when there is no saved state.
	 */
	protected int mFrom = FROM_INTERNAL;

	protected Context dynamicContext;
	protected String mDexPath;
	protected View mView;

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		if (mProxyActivity == this) {
			super.addContentView(view, params);
		} else {
			mProxyActivity.addContentView(view, params);
		}
	}

	@Override
	public View findViewById(int id) {
		// Both branches search mView, which only the View-taking setContentView overloads set, so
		// content must be set that way before any view lookup.
		return mProxyActivity == this ? mView.findViewById(id) : mView
				.findViewById(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.mFrom = savedInstanceState.getInt(FROM, FROM_INTERNAL);
		}
		
		// Only in FROM_INTERNAL mode does the framework onCreate run and this instance become its
		// own proxy; in the other mode, that and mProxyActivity come only from setProxy.
		if (mFrom == FROM_INTERNAL) {
			super.onCreate(savedInstanceState);
            mProxyActivity = this;
            that = mProxyActivity;
        }

        Log.d(TAG, "onCreate: from= " + (mFrom == FROM_INTERNAL ? "FROM_INTERNAL" : "FROM_EXTERNAL"));
    }

    @Override
	public void setContentView(int layoutResID) {
		if (mProxyActivity == this) {
			super.setContentView(layoutResID);
		} else {
			mProxyActivity.setContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view) {
		if (mProxyActivity == this) {
			super.setContentView(view);
		} else {
			mProxyActivity.setContentView(view);
		}
		mView = view;
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (mProxyActivity == this) {
			super.setContentView(view, params);
		} else {
			mProxyActivity.setContentView(view, params);
		}
		mView = view;
	}

	public void setDynamicContext(Context dynamicContext) {
        Log.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
	}
	
	public void setProxy(Activity proxyActivity, String dexPath) {
		Log.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
		mProxyActivity = proxyActivity;
        that = mProxyActivity;
		mDexPath = dexPath;
	}

	protected void startActivityByProxy(String className) {
		if (mProxyActivity == this) {
			Intent intent = new Intent();
			intent.setClassName(this, className);
			mProxyActivity.startActivity(intent);
		} else {
			// Under a proxy, the target is named through extras, the dex path and the class name,
			// and is handled by whatever answers PROXY_VIEW_ACTION.
			Intent intent = new Intent(PROXY_VIEW_ACTION);
			intent.putExtra(EXTRA_DEX_PATH, mDexPath);
			intent.putExtra(EXTRA_CLASS, className);
			mProxyActivity.startActivity(intent);
		}
	}

	public void startActivityForResultByProxy(String className, int requestCode) {
		if (mProxyActivity == this) {
			Intent intent = new Intent();
			intent.setClassName(this, className);
			mProxyActivity.startActivityForResult(intent, requestCode);
		} else {
			Intent intent = new Intent(PROXY_VIEW_ACTION);
			intent.putExtra(EXTRA_DEX_PATH, mDexPath);
			intent.putExtra(EXTRA_CLASS, className);
			mProxyActivity.startActivityForResult(intent, requestCode);
		}
	}

}
