package com.sdk.commplatform.dynamic.java.http.ads;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.ads.callback.GetAdsCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Fetches ads by type and passes the parsed reply to a GetAdsCallback.
 */
public class AdsHttpAdapter extends AbstractHttpAdapter implements
        IAdsHttpAdapter {
    /**
     * action
     */
    public static final String GET_ADS = "/tpf/i/getAD.action";

    /**
     * LOG TAG
     */
    private static final String LOG_TAG = "AdsHttpAdapter";

    /**
     * Parses the response XML and reports the result to the callback.
     * 
     * @param response
     *            response
     * @param param
     *            param
     * @param contentArr
     *            contentArr
     * @param callBack
     *            callBack
     */
    private void handleAdsResponse(Object response, Map param,
            byte[] contentArr, GetAdsCallback callBack) {

        // The parsed object is reported with RESTYPE_OK; a failed parse is reported with
        // RESTYPE_FAIL and null.
        IParseRespXmlCallBack parseCallBack = new IParseRespXmlCallBack() {
            @Override
            public void parseSuccess(Object object) {
                callBack.getAdsCallback(
                        GetAdsCallback.RESTYPE_OK, object);
            }
            
            @Override
            public void parseFail() {
                callBack.getAdsCallback(
                        GetAdsCallback.RESTYPE_FAIL, null);
            }
        };
        
        parseRespXml(response, contentArr, parseCallBack);
    }

    @Override
    public void getAds(int adType, IRequestCallBack callBack) {
        // The type goes into the query string, so adType 3 gives "adType=3".
        StringBuffer buffer = new StringBuffer();
        buffer.append("adType=").append(adType);
        Logger.i(LOG_TAG, "getAds param = " + buffer.toString());
        // Unlike the other adapters here, this one uses the HTTP address rather than the HTTPS
        // one.
        sendRequest(this, ServerUrl.getPortalONEHttpAddr(), GET_ADS,
                buffer.toString(), null, null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object reference, String action,
            Map param, byte[] content, IRequestCallBack callBack) {

        Logger.i(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.i(LOG_TAG, "parseInterfaceRespXml xmlBytes = " + new String(content));

        // Other actions are ignored. The callback must be a GetAdsCallback or this cast throws
        // ClassCastException.
        if (action.equals(GET_ADS)) {
            handleAdsResponse(reference, param, content, (GetAdsCallback) callBack);
        }

    }
}
