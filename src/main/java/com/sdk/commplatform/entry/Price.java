/*
 * Plain record of one price option: id, amount text, currency, charge mode and renewal flag.
 */
package com.sdk.commplatform.entry;

public class Price {

	public String priceObjId;

	public String price;

	public String currency;

	public int chargeMode;

	public int autoRenew;
}
