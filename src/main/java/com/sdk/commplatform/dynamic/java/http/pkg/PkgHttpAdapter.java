package com.sdk.commplatform.dynamic.java.http.pkg;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Builds query strings for gift and bundle requests, sends them to the portal HTTPS address, and
 * routes each XML response by servlet path to its parser.
 */
public class PkgHttpAdapter extends AbstractHttpAdapter implements IPkgHttpAdapter {
    private static final String LOG_TAG = "PkgHttpAdapter";

    public static final String GET_PKG_INFO = "/tpf/i/queryBundle.action";//获取礼包信息
    public static final String GET_PKG_LIST = "/tpf/i/getSubBundle.action";//获取用户的礼包列表及订购状态
    public static final String GET_GIFT_LIST = "/tpf/i/getSubGiftList.action";//获取用户的礼品列表

    public PkgHttpAdapter() {

    }

    @Override
    public void getMyGift(String token, IRequestCallBack callback) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("token=").append(token);
        // Only the first page of at most 100 gifts is requested, so this method never fetches
        // gifts beyond the hundredth.
        buffer.append("&pageNo=").append(1);
        buffer.append("&pageSize=").append(100);

        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GIFT_LIST, buffer.toString(),
                null, null, callback);
    }

    @Override
    public void getPkgInfo(String token, String contentCode, IRequestCallBack callback) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("token=").append(token);
        buffer.append("&contentCode=").append(contentCode);

        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_PKG_INFO, buffer.toString(),
                null, null, callback);
    }

    @Override
    public void getPkgList(String token, String contentCode, IRequestCallBack callback) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("token=").append(token);
        buffer.append("&contentCode=").append(contentCode);

        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_PKG_LIST, buffer.toString(),
                null, null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object httpMsg, String servletName, Map headersMap,
                                         byte[] respBody, IRequestCallBack callback) {
        Logger.i(LOG_TAG, "parseInterfaceRespXml actionName = " + servletName);
        // Decodes the body with the platform default charset, for logging only.
        Logger.i(LOG_TAG, "parseInterfaceRespXml xmlBytes = " + new String(respBody));
        // The servlet path decides the cast, so the callback passed with each request must be the
        // type matching its path or a ClassCastException follows. An unknown path calls nothing.
        if(servletName.equals(GET_PKG_INFO)) {
            parsePkgInfoResp(httpMsg, headersMap, respBody, (GetPkgInfoCallback)callback);
        }
        else if(servletName.equals(GET_PKG_LIST)) {
            parsePkgListResp(httpMsg, headersMap, respBody, (GetPkgListCallback)callback);
        }
        else if(servletName.equals(GET_GIFT_LIST)) {
            parseMyGiftResp(httpMsg, headersMap, respBody, (GetMyGiftCallback) callback);
        }
    }

    private void parseMyGiftResp(Object httpMsg, Map headersMap, byte[] respBody,
                                 GetMyGiftCallback callback) {
        // A new parser object is made for each response because it collects state across tags, so
        // nothing carries over between responses.
        parseRespXml(httpMsg, respBody, new PkgHttpAdapter$1(this, callback));
    }

    private void parsePkgInfoResp(Object httpMsg,Map headersMap, byte[] respBody,
                                  GetPkgInfoCallback callback) {
        parseRespXml(httpMsg, respBody, new PkgHttpAdapter$3(this, callback));
    }

    private void parsePkgListResp(Object httpMsg, Map headersMap, byte[] respBody,
                                  GetPkgListCallback callback) {
        parseRespXml(httpMsg, respBody, new PkgHttpAdapter$2(this, callback));
    }
}
