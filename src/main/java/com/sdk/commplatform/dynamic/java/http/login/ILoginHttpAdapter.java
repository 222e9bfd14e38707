/*
 * Login-side server requests: init, guest and automatic login, session refresh, logout and version
 * checks. Each takes a request model or token plus a callback for its results, except logout,
 * which takes only the token and reports nothing back.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;

public interface ILoginHttpAdapter {
	void init(InitModel model, IRequestCallBack back);

	void refreshSession(String token, IRequestCallBack cb);

	void logout(String token);

	void loginEx(GuestLoginModel model, IRequestCallBack back);

	void autoLogin(AutoLoginModel model, IRequestCallBack back);

	void checkVersion(CheckVersionModel model, IRequestCallBack back);
}
