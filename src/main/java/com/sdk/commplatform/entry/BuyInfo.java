/*
 * Plain bean the game fills in before a payment: order serial, product id and name, current and
 * original price, quantity and a payment description. Each value is read back through its getter.
 */
package com.sdk.commplatform.entry;

/**
 * One purchase as the game asks for it.
 */
public class BuyInfo {

	private String serial;

	private String productId;

	private String productName;

	/**
	 * Prices are doubles, so 0.1 + 0.2 gives 0.30000000000000004, and sums need rounding before
	 * they are shown.
	 */
	private double productPrice;

	private double productOrginalPrice;

	/**
	 * Stays 0 until setCount is called.
	 */
	private int count;

	private String payDescription;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getProductOrginalPrice() {
		return productOrginalPrice;
	}

	public void setProductOrginalPrice(double productOrginalPrice) {
		this.productOrginalPrice = productOrginalPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPayDescription() {
		return payDescription;
	}

	public void setPayDescription(String payDescription) {
		this.payDescription = payDescription;
	}
}
