/*
 * Runs on the UI thread when guestLoginSuccess is given an Activity, and finishes the login with 0
 * there after all guest state is saved.
 */
package com.sdk.commplatform.dynamic.android;

class GuestLoginSuccessRunnable implements Runnable{
    
	final GuestLoginCallbackHandler guestLoginCallback;

    GuestLoginSuccessRunnable(GuestLoginCallbackHandler guestLoginCallbackHandler) {
    	this.guestLoginCallback = guestLoginCallbackHandler;
    }

    public void run() {
    	this.guestLoginCallback.loginListener.finishLoginProcess(0);
    }
}
