/*
 * Plain record of one bundle, with its price options and products.
 */
package com.sdk.commplatform.entry;

public class BundleInfo {

	public String bundleId;

	public String bundleName;

	public String desc;

	public Price[] price;

	public ProductInfo[] product;
}
