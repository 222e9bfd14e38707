/*
 * Sends pay-related queries to the portal HTTPS address and turns the XML replies into result
 * models for the caller's callback. Each public method builds a token-based query string and
 * passes it to the inherited sendRequest along with an action path. parseInterfaceRespXml
 * dispatches on that same path to a handler. Each handler passes parseRespXml an anonymous
 * IParseRespXmlCallBack that fills a fresh model tag by tag and then reports success or failure to
 * the typed callback.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

/**
 * Http adapter for Pay
 */
public class PayHttpAdapter extends AbstractHttpAdapter implements IPayHttpAdapter {
    public static final String UNI_PAY_ACTION = "/tpf/i/pay.action";

    public static final String UNI_PAYASYN_ACTION = "/tpf/i/payasyn.action";

    // handle get virtual balance
    public static final String GET_GAME_COIN_BALANCE = "/tpf/i/getGameCoinBalance.action";

    // handle check when paying operation
    public static final String GET_ORDER = "/tpf/i/getOrder.action";

    // handle purchase GameCoin
    public static final String BUY_GAME_COIN_ACTION = "/tpf/i/buyGameCoin.action";

    /**
     * Log tag for request parameters and raw response bodies.
     */
    private static final String TAG = "PayHttpAdapter";

    /**
     * get virtual balance in user account
     *
     * @param token
     * @param callBack
     */
    @Override
    public void getVirtualBalance(String token, IRequestCallBack callBack) {
        // The query carries only the token, for example token=abc, and the token is not encoded in
        // any way before it is appended.
        StringBuffer queryStr = new StringBuffer();
        queryStr.append("token=").append(token);
        // The token is masked in the log and appears only in the query string that is sent.
        Logger.i(TAG, "getVirtualBalance param = token=***");
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GAME_COIN_BALANCE, queryStr.toString(), null, null, callBack);
    }

    /**
     * check pay result
     *
     * @param orderID
     * @param token
     * @param appID
     * @param callBack
     */
    @Override
    public void checkPaySuccess(String orderID, String token, String appID, IRequestCallBack callBack) {
        StringBuffer queryStr = new StringBuffer();
        // Builds token, orderID and appID in that order; for token abc, order 42 and app 7 the
        // query is token=abc&orderID=42&appID=7.
        queryStr.append("token=").append(token);
        queryStr.append("&orderID=").append(orderID);
        queryStr.append("&appID=").append(appID);
        // The token is masked, but orderID and appID are logged as they are.
        Logger.i(TAG, "checkPaySuccess param = token=***&orderID=" + orderID + "&appID=" + appID);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_ORDER, queryStr.toString(), null, null, callBack);
    }

    /**
     * parse interface response xml
     */
    @Override
    protected void parseInterfaceRespXml(Object context, String actionName, Map httpHeaders, byte[] xmlBytes,
                                         IRequestCallBack callBack) {
        Logger.i(TAG, "parseInterfaceRespXml actionName = " + actionName);
        // Logs the whole response body, decoded with the platform default charset.
        Logger.i(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));
        // Dispatch is by action path. The callback passed with each request must be the matching
        // type: CheckPaySuccessCallback for GET_ORDER, GetVirtualBalanceCallback for
        // GET_GAME_COIN_BALANCE. Otherwise the cast throws ClassCastException. For any other
        // action, no callback is invoked.
        if (actionName.equals(GET_ORDER)) {
            handleCheckPaySuccess(context, httpHeaders, xmlBytes, (CheckPaySuccessCallback) callBack);
        } else if (actionName.equals(GET_GAME_COIN_BALANCE)) {
            handleVirtualBalance(context, httpHeaders, xmlBytes, (GetVirtualBalanceCallback) callBack);
        }
    }

    /**
     * handle get virtual balance
     *
     * @param context
     * @param httpHeaders
     * @param xmlBytes
     * @param getVirtualBalanceCB
     */
    private void handleVirtualBalance(Object context, Map httpHeaders, byte[] xmlBytes, GetVirtualBalanceCallback getVirtualBalanceCB) {
        parseRespXml(context, xmlBytes, new IParseRespXmlCallBack() {
            // A new model is created for each response, filled across onStartTag calls and handed
            // on whole on success.
            GetVirtualBalanceModel balanceModel = new GetVirtualBalanceModel();

            @Override
            public void onStartTag(KXmlParser parser, String name) throws Exception {
                // Matches on parser.getName() rather than the name parameter; any tag not listed
                // here is ignored.
                if ("operDesc".equals(parser.getName())) {
                    balanceModel.operDesc = parser.nextText();
                } else if ("gameCoinBalance".equals(parser.getName())) {
                    String gameCoinBalance = parser.nextText();

                    // Double.parseDouble throws NumberFormatException for non-numeric text,
                    // including an empty string, and that exception leaves onStartTag.
                    if (gameCoinBalance != null) {
                        balanceModel.gameCoinBalance = Double.parseDouble(gameCoinBalance);
                    }
                }
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {

            }

            @Override
            public void onInterfaceSuccess(Object context) {
                // Passes the model with whatever operDesc, balance and result code were set
                // earlier.
                getVirtualBalanceCB.getVirtualBalanceSuccess(balanceModel);
            }

            @Override
            public void onInterfaceError(Object context, KXmlParser parser, int operResultCode, String operDesc) {
                // Interface errors, common errors and parse errors all end in
                // getVirtualBalanceFail, with no code or description passed on.
                getVirtualBalanceCB.getVirtualBalanceFail();
            }

            @Override
            public boolean onCommonInterfaceError(Object context, int operResultCode, String operDesc) {
                getVirtualBalanceCB.getVirtualBalanceFail();
                return false;
            }

            @Override
            public void onParseXmlError() {
                getVirtualBalanceCB.getVirtualBalanceFail();
            }

            @Override
            public void onGetResultCode(int operResultCode) {
                // Stores the result code in the model so that the success callback can see it.
                balanceModel.operResultCode = operResultCode;
            }
        });
    }

    /**
     * handle check pay success
     *
     * @param context
     * @param httpHeaders
     * @param xmlBytes
     * @param checkPaySuccessCallback
     */
    private void handleCheckPaySuccess(Object context, Map httpHeaders, byte[] xmlBytes, CheckPaySuccessCallback checkPaySuccessCallback) {
        parseRespXml(context, xmlBytes, new IParseRespXmlCallBack() {
            // Order fields are written through checkResult.orderInfo, so that object must exist
            // once the model is built, or the first order tag throws NullPointerException.
            CheckPayResultModel checkResult = new CheckPayResultModel();

            @Override
            public void onStartTag(KXmlParser parser, String name) throws Exception {
                if ("operDesc".equals(parser.getName())) {
                    checkResult.desc = parser.nextText();
                } else if ("orderID".equals(parser.getName())) {
                    checkResult.orderInfo.orderID = parser.nextText();
                } else if ("goodsID".equals(parser.getName())) {
                    checkResult.orderInfo.goodsID = parser.nextText();
                } else if ("goodsName".equals(parser.getName())) {
                    checkResult.orderInfo.goodsName = parser.nextText();
                } else if ("price".equals(parser.getName())) {
                    checkResult.orderInfo.price = parser.nextText();
                } else if ("originalPrice".equals(parser.getName())) {
                    checkResult.orderInfo.originalPrice = parser.nextText();
                } else if ("count".equals(parser.getName())) {
                    // count is trimmed before the empty check: " 3 " becomes 3.0, while an empty
                    // or blank value leaves the model's count unchanged.
                    String count = parser.nextText().trim();
                    if (null != count && !count.equals("")) {
                        checkResult.orderInfo.count = Double.parseDouble(count);
                    }
                } else if ("desc".equals(parser.getName())) {
                    checkResult.orderInfo.desc = parser.nextText();
                } else if ("orderStatus".equals(parser.getName())) {
                    // orderStatus is not trimmed, so "2" parses to 2 but " 2" makes
                    // Integer.parseInt throw NumberFormatException; an empty value leaves the
                    // field unchanged.
                    String orderStatus = parser.nextText();
                    if (null != orderStatus && !orderStatus.equals("")) {
                        checkResult.orderInfo.orderStatus = Integer.parseInt(orderStatus);
                    }
                }
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {
            }

            @Override
            public void onInterfaceError(Object context, KXmlParser parser, int operResultCode, String operDesc) {
                // Interface errors and parse errors both collapse into checkPayFail without
                // details.
                checkPaySuccessCallback.checkPayFail();
            }

            @Override
            public boolean onCommonInterfaceError(Object context, int operResultCode, String operDesc) {
                // Unlike the balance handler, common errors reach the caller with their code and
                // description through the callback's own onCommonInterfaceError.
                checkPaySuccessCallback.onCommonInterfaceError(context, operResultCode, operDesc);
                return false;
            }

            @Override
            public void onParseXmlError() {
                checkPaySuccessCallback.checkPayFail();
            }

            @Override
            public void onInterfaceSuccess(Object context) {
                // Hands over the model built from the tags seen so far, including the result code
                // if onGetResultCode was called.
                checkPaySuccessCallback.checkPaySuccess(checkResult);
            }

            @Override
            public void onGetResultCode(int operResultCode) {
                checkResult.operResultCode = operResultCode;
            }
        });
    }
}
