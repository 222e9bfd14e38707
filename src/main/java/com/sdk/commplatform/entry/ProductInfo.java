/*
 * Plain data holder for one product: its id, name, description and picture URL.
 */
package com.sdk.commplatform.entry;

public class ProductInfo {

	public String productId;

	public String productName;

	public String desc;

	public String picUrl;
}
