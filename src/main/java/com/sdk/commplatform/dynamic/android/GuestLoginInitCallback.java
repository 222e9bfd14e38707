/*
 * Continues a guest login once init finishes. Success passes the saved context, listener and model
 * unchanged to guestLogin; failure finishes the login with -1 and starts no guest login.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;

class GuestLoginInitCallback implements InitSimpleCallBack {
	
    final Commplatform outer;
    final Context context;
    final OnLoginProcessListener loginListener;
    /**
     * Held from construction until init succeeds; only InitSimpleSuccess reads it.
     */
    final GuestLoginModel loginModel;

    GuestLoginInitCallback(Commplatform commplatform, Context context, OnLoginProcessListener onLoginProcessListener, GuestLoginModel guestLoginModel) {
        this.outer = commplatform;
        this.context = context;
        this.loginListener = onLoginProcessListener;
        this.loginModel = guestLoginModel;
    }

    public void InitSimpleFailed() {
        this.loginListener.finishLoginProcess(-1);
    }

    public void InitSimpleSuccess() {
    	this.outer.guestLogin(this.context, this.loginListener, this.loginModel);
    }
}
