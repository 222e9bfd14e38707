package com.sdk.commplatform;

/**
 * Result of an SDK call: a status code (0 is success) and the call's result.
 */
public interface CallbackListener<T> {

	/** The user closed the screen instead of choosing. */
	int STATUS_USER_CANCEL = -12;

	void callback(int code, T result);
}
