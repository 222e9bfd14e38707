/*
 * Runs on the UI thread when guestLoginFailure is given an Activity, and finishes the login with
 * -10 there.
 */
package com.sdk.commplatform.dynamic.android;

class GuestLoginFailureRunnable implements Runnable{
    
	final GuestLoginCallbackHandler guestLoginCallback;

    GuestLoginFailureRunnable(GuestLoginCallbackHandler guestLoginCallbackHandler) {
    	this.guestLoginCallback = guestLoginCallbackHandler;
    }

    public void run() {
    	this.guestLoginCallback.loginListener.finishLoginProcess(-10);
    }
}
