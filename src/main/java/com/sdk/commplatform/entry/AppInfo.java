package com.sdk.commplatform.entry;

import android.content.Context;

/**
 * The game's identity for init: its app id and key, and the Activity that starts the SDK.
 */
public class AppInfo {

	public Context ctx;

	private int appId;

	private String appKey;

	private int versionCheckStatus;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getVersionCheckStatus() {
		return versionCheckStatus;
	}

	public void setVersionCheckStatus(int versionCheckStatus) {
		this.versionCheckStatus = versionCheckStatus;
	}
}
