/*
 * Static pass-through that returns the key from the dynamic tools' AESKEY.getKey2().
 */
package com.sdk.commplatform.framework.aes;

public class AESKEY {

	public static String getKey2() {
		return com.sdk.commplatform.dynamic.android.tools.AESKEY.getKey2();
	}
}
