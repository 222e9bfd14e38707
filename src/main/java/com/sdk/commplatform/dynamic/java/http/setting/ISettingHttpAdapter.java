/*
 * Sends the user's feedback text and contact details under a login token.
 */
package com.sdk.commplatform.dynamic.java.http.setting;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface ISettingHttpAdapter {
	void feedback(String token, String content, String contact, IRequestCallBack callback);
}
