package com.sdk.commplatform.dynamic.android.receiver;

/**
 * Told by NetworkChangeReceiver when the connection type changes.
 */
public interface NetworkChangeCallback {
	void onNetworkChange(String networkTypeName);
}
