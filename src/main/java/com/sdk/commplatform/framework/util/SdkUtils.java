package com.sdk.commplatform.framework.util;

import android.content.Context;

import java.io.File;

/**
 * Where a downloaded SDK package is kept.
 */
public class SdkUtils {

	/** Version of the downloaded SDK package in use; null while none is. */
	public static String cacheFileDynamicVersion;

	public static File getDownloadSdkDir(Context context) {
		return context.getDir("gamesdk", Context.MODE_PRIVATE);
	}

	public static File getDownloadSdkFile(Context context, String name) {
		return new File(getDownloadSdkDir(context), name);
	}
}
