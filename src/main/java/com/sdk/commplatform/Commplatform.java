package com.sdk.commplatform;

import android.app.Application;

import com.sdk.commplatform.framework.util.SdkResources;

/**
 * The host shell: the app's Application (or its base), so it runs before the game's first call.
 * The SDK is compiled into the app, so the app's own resources and code serve it.
 */
public class Commplatform extends Application {

	/** The patch engine (utils.PatchUtils, pure Java) is usable. */
	public static boolean isLoad = true;

	@Override
	public void onCreate() {
		super.onCreate();
		com.sdk.commplatform.dynamic.android.Commplatform sdk = com.sdk.commplatform.dynamic.android.Commplatform.getInstance();
		sdk.setResource(new SdkResources(getResources()));
		sdk.setDexPath(getPackageCodePath());
	}
}
