/*
 * Static wrapper that passes any Closeable on to SDKConfig.closeStream.
 */
package com.sdk.commplatform.framework.util;

import java.io.Closeable;

import com.sdk.commplatform.dynamic.android.config.SDKConfig;

public class FileUtil {

	public static void closeStream(Closeable stream) {
		SDKConfig.closeStream(stream);
	}
}
