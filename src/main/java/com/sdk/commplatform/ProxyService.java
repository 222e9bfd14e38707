/*
 * Hosts an SDK service, a BaseService subclass named by the start intent's "extra.class", inside
 * this Service and forwards start, bind and destroy to it.
 */
package com.sdk.commplatform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.android.service.BaseService;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Runs the SDK service named by the intent extra "extra.class" inside this Service.
 */
public class ProxyService extends Service {

	private static final String TAG = "ProxyService";

	private BaseService plugin;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The plugin is built only on the first start. Later starts reuse it and ignore their own
		// extra.class.
		if (plugin == null) {
			String className = intent.getStringExtra("extra.class");
			Logger.i(TAG, "onStartCommand " + className);
			try {
				plugin = (BaseService) getClassLoader().loadClass(className).newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Unlike ProxyActivity, which checks the intent first, this always takes the dex path
			// from the SDK singleton.
			plugin.setService(this, com.sdk.commplatform.dynamic.android.Commplatform.getInstance().getDexPath());
			plugin.setDynamicContext(this);
			plugin.onCreate();
		}
		return plugin.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (plugin != null) {
			plugin.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A bind that comes before any start returns null because no plugin exists yet.
		return plugin == null ? null : plugin.onBind(intent);
	}
}
