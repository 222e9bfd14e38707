/*
 * Asks the server to authorise a subscription to one content code for a token.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface ISubscribeAdapter {
	void authSubscribe(String token, String contentCode, IRequestCallBack callback);
}
