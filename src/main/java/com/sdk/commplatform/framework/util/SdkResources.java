package com.sdk.commplatform.framework.util;

import android.content.res.Resources;

/**
 * The SDK's own resources (config files, strings), as the host hands them over.
 */
public class SdkResources {

	private final Resources resources;

	public SdkResources(Resources resources) {
		this.resources = resources;
	}

	public Resources getResources() {
		return resources;
	}
}
