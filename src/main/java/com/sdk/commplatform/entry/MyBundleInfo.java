package com.sdk.commplatform.entry;

/**
 * A bundle the user subscribed to, with the subscription's times and status.
 */
public class MyBundleInfo {

	public BundleInfo bundleInfo = new BundleInfo();

	public String subTime;

	public String unSubTime;

	public String subExpireTime;

	public int status;
}
