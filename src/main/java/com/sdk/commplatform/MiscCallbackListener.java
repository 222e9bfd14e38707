package com.sdk.commplatform;

/**
 * Listeners of the login, pay, session and account-switch flows.
 */
public interface MiscCallbackListener {

	interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	interface OnSessionInvalidListener {
		void onSessionInvalid();
	}

	interface OnSwitchAccountListener {
	}
}
