/*
 * Hosts an SDK screen, a BaseActivity subclass loaded by class name, inside this real Activity and
 * forwards framework callbacks to it through reflection. onCreate builds the screen, hands it this
 * Activity and a dex path, then calls its onCreate. Each later lifecycle, configuration, result
 * and key callback runs the framework version first and then the screen's declared method, if
 * there is one.
 */
package com.sdk.commplatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sdk.commplatform.dynamic.android.ui.BaseActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.lang.reflect.Method;

/**
 * Runs the SDK screen named by the intent extra "extra.class" inside this Activity. The screen is
 * never attached itself: it draws into this Activity, and only the methods it declares are called.
 */
public class ProxyActivity extends Activity {

	private static final String TAG = "ProxyActivity";

	/**
	 * Sentinel that call returns so that callers can tell that no method was declared apart from a
	 * declared method that returned null.
	 */
	private static final Object NOT_DECLARED = new Object();

	private BaseActivity plugin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String className = getIntent().getStringExtra(BaseActivity.EXTRA_CLASS);
		String dexPath = getIntent().getStringExtra(BaseActivity.EXTRA_DEX_PATH);
		// Falls back to the dex path that the Application's onCreate stored on the SDK singleton
		// when the intent carries none.
		if (dexPath == null) {
			dexPath = com.sdk.commplatform.dynamic.android.Commplatform.getInstance().getDexPath();
		}
		Logger.i(TAG, "onCreate " + className);
		try {
			// Loads through this app's class loader. An unknown name, a class without an
			// accessible no-argument constructor or a class that is not a BaseActivity all end
			// onCreate with a RuntimeException.
			plugin = (BaseActivity) getClassLoader().loadClass(className).newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		plugin.setProxy(this, dexPath);
		plugin.setDynamicContext(this);
		Bundle bundle = new Bundle();
		bundle.putInt(BaseActivity.FROM, BaseActivity.FROM_EXTERNAL);
		// The original intent extras reach the screen nested under "extra.bundle" in the bundle
		// its onCreate receives, next to the FROM_EXTERNAL marker, and savedInstanceState is not
		// passed on.
		bundle.putBundle("extra.bundle", getIntent().getExtras());
		call("onCreate", new Class<?>[] {Bundle.class}, bundle);
	}

	/** Calls the screen's own method; NOT_DECLARED if neither it nor a base below Activity declares one. */
	private Object call(String name, Class<?>[] types, Object... args) {
		// Walks from the screen's class up to Activity without including it, so the nearest
		// declaration wins and Activity's own methods are never invoked on the unattached screen.
		for (Class<?> c = plugin.getClass(); c != Activity.class; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method.invoke(plugin, args);
			} catch (NoSuchMethodException e) {
				// look in the base class
			} catch (Exception e) {
				// An exception thrown inside the screen's method arrives wrapped by reflection and
				// is rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
		return NOT_DECLARED;
	}

	@Override
	protected void onStart() {
		super.onStart();
		call("onStart", new Class<?>[0]);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		call("onRestart", new Class<?>[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		call("onResume", new Class<?>[0]);
	}

	@Override
	protected void onPause() {
		super.onPause();
		call("onPause", new Class<?>[0]);
	}

	@Override
	protected void onStop() {
		super.onStop();
		call("onStop", new Class<?>[0]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		call("onDestroy", new Class<?>[0]);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		call("onConfigurationChanged", new Class<?>[] {Configuration.class}, newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		call("onActivityResult", new Class<?>[] {int.class, int.class, Intent.class}, requestCode, resultCode, data);
	}

	/** Screens handle only the first BACK press here; any other event would reach their unattached Activity. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			Object handled = call("dispatchKeyEvent", new Class<?>[] {KeyEvent.class}, event);
			if (handled != NOT_DECLARED) {
				return (Boolean) handled;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A declared onKeyDown that returns true consumes the key. A false result, or
		// NOT_DECLARED, which never equals TRUE, falls through to Activity's own handling.
		return Boolean.TRUE.equals(call("onKeyDown", new Class<?>[] {int.class, KeyEvent.class}, keyCode, event))
				|| super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// plugin stays null until onCreate has loaded the screen, so a finish before that point
		// skips the screen's method.
		if (plugin != null) {
			call("finish", new Class<?>[0]);
		}
	}
}
