/*
 * Bean holding an order result (serial, goods id, name and count, a description and a success
 * flag), with toString for logging.
 */
package com.sdk.commplatform.entry;

/**
 * An order as the server reports it.
 */
public class PayResultInfo {

	private String orderSerial;

	/**
	 * A double, unlike BuyInfo's int count, so a count of 3 prints as 3.0 in toString.
	 */
	private double goodsCount;

	private String goodsId;

	private String goodsName;

	private String payDescription;

	/**
	 * Defaults to false, so an instance never given setSuccess(true) reads as failed.
	 */
	private boolean success;

	public String getOrderSerial() {
		return orderSerial;
	}

	public void setOrderSerial(String orderSerial) {
		this.orderSerial = orderSerial;
	}

	public double getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(double goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPayDescription() {
		return payDescription;
	}

	public void setPayDescription(String payDescription) {
		this.payDescription = payDescription;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// Fields are joined in a fixed order and nulls print as null; a fresh instance gives
		// PayResultInfo[orderSerial=null, goodsId=null, goodsName=null, goodsCount=0.0,
		// payDescription=null, success=false].
		return "PayResultInfo[orderSerial=" + orderSerial + ", goodsId=" + goodsId + ", goodsName=" + goodsName
				+ ", goodsCount=" + goodsCount + ", payDescription=" + payDescription + ", success=" + success + "]";
	}
}
