/*
 * Watches connectivity broadcasts and calls the registered callback only when the network type
 * name differs from the last one seen, then remembers the new name. The constructor seeds that
 * name, so a broadcast that arrives while the type is unchanged reports nothing.
 */
package com.sdk.commplatform.dynamic.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 广播接收器， 监听网络状态
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkChangeReceiver";
	public final static String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	private NetworkChangeCallback callback;
	/**
	 * Starts as the type passed to the constructor and is updated only when a change is reported.
	 */
	private String lastNetworkType;
	
	public NetworkChangeReceiver(String currentNetworkType) {
		this.lastNetworkType = currentNetworkType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback != null && intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
			String oldTypeName = lastNetworkType;
			Logger.i(TAG, "oldTypeName=" + oldTypeName);
			String currentTypeName = NetworkUtils.getNetworkTypeName(context);
			Logger.i(TAG, "currentTypeName=" + currentTypeName);
			
			// If it changes network type
			if (!currentTypeName.equals(oldTypeName)) {
				Logger.i(TAG, "NetworkChange");
				lastNetworkType = currentTypeName;
				callback.onNetworkChange(currentTypeName);
			}
		}
	}
	
	public void setNetworkChangeCallback(NetworkChangeCallback callback) {
		this.callback = callback;
	}

}
