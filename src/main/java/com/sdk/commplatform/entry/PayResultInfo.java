package com.sdk.commplatform.entry;

/**
 * An order as the server reports it.
 */
public class PayResultInfo {

	private String orderSerial;

	private double goodsCount;

	private String goodsId;

	private String goodsName;

	private String payDescription;

	private boolean success;

	public void setOrderSerial(String orderSerial) {
		this.orderSerial = orderSerial;
	}

	public void setGoodsCount(double goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setPayDescription(String payDescription) {
		this.payDescription = payDescription;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		return "PayResultInfo[orderSerial=" + orderSerial + ", goodsId=" + goodsId + ", goodsName=" + goodsName
				+ ", goodsCount=" + goodsCount + ", payDescription=" + payDescription + ", success=" + success + "]";
	}
}
