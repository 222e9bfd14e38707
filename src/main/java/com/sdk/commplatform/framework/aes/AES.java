package com.sdk.commplatform.framework.aes;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's AES-128, with the plain text as bytes.
 */
public class AES {

	public static byte[] aes128decrypt(byte[] content, String key) throws Exception {
		return com.sdk.commplatform.dynamic.android.tools.AES.aes128decrypt(content, key).getBytes(StandardCharsets.UTF_8);
	}
}
