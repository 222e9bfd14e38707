/*
 * Holds the outcome of a payment check: an integer result code, a description, and one OrderInfo
 * created along with the model that describes a single order.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class CheckPayResultModel {

    public CheckPayResultModel() {

    }

    public int operResultCode;
    public String desc;
    public OrderInfo orderInfo = new OrderInfo();

    public class OrderInfo {
        public String orderID;
        public String desc;
        public int orderStatus;
        public String goodsID;
        public String goodsName;
        public double count;
        public String price;
        public String originalPrice;
    }
}
