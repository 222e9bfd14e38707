/*
 * Plain record of one owned gift: id, name, type, validity window, percent, descriptions and
 * linked property ids.
 */
package com.sdk.commplatform.entry;

public class MyGiftInfo {

	public String giftId;

	public String giftName;

	public int type;

	public String validTime;

	public String expireTime;

	public String percent;

	public String briefDesc;

	public String detailDesc;

	public String[] propertyId;
}
