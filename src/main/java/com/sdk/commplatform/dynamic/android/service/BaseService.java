/*
 * Base for services whose logic runs against a proxy Service. setService stores the proxy and dex
 * path and exposes the proxy as that for subclasses, while setDynamicContext stores a separate
 * context. Subclass code that calls methods on that must run only after setService, because that
 * stays null until then.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BaseService extends Service {
	private static final String TAG = "BaseService";
	
    protected Service that;
    protected String mDexPath;
    protected Context dynamicContext;
    protected Service mProxyService;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    public void setDynamicContext(Context context) {
        Log.i(TAG, "setDynamicContext");
        this.dynamicContext = context;
    }
    
    public void setService(Service proxyService, String dexPath) {
        Log.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        this.mProxyService = proxyService;
        that = proxyService;
        this.mDexPath = dexPath;
    }
}
