/*
 * Parsed balance reply: result code, description and the game-coin balance as a double.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class GetVirtualBalanceModel {
    public int operResultCode;
    public String operDesc;
    public double gameCoinBalance;
}
