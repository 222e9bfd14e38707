/*
 * Fetches the list of ads for an ad type and hands it to a GetAdsCallback. getAds sends the adType
 * as a parameter string to the plain HTTP address. parseInterfaceRespXml routes the GET_ADS reply
 * to handleAdsResponse, whose anonymous parse callback builds AD objects as parseRespXml walks the
 * tags. The callback then reports either RESTYPE_OK with the collected Vector or RESTYPE_FAIL with
 * null. The request callback must be a GetAdsCallback, because the reply path casts it.
 */
package com.sdk.commplatform.dynamic.java.http.ads;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.ads.callback.GetAdsCallback;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Vector;

import org.kxml2.io.KXmlParser;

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

        // The Vector of AD read (tags as in init: picUrl starts an ad, linkType ends it) is
        // reported with RESTYPE_OK; a failure is reported with RESTYPE_FAIL and null.
        IParseRespXmlCallBack parseCallBack = new IParseRespXmlCallBack() {
            // Collects the completed ads in reply order. This Vector is what success reports, even
            // when it is empty.
            Vector<AD> ads = new Vector<AD>();
            // The ad under construction, replaced at each picUrl. An ad whose linkType tag never
            // arrives is never added to the list.
            AD ad;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws Exception {
                if ("picUrl".equals(name)) {
                    ad = new AD();
                    // order is the number of ads completed so far. For example, after two
                    // completed ads, the next picUrl gets order 2, which matches its index once it
                    // is added.
                    ad.order = ads.size();
                    ad.picUrl = parser.nextText();
                } else if ("link".equals(name)) {
                    ad.link = parser.nextText();
                } else if ("adType".equals(name)) {
                    // Non-numeric text makes Integer.parseInt throw NumberFormatException, which
                    // propagates out of onStartTag.
                    ad.adType = Integer.parseInt(parser.nextText());
                } else if ("linkType".equals(name)) {
                    ad.linkType = Integer.parseInt(parser.nextText());
                    // The ad is added only here, so linkType must be the last field of each ad in
                    // the reply.
                    ads.addElement(ad);
                }
            }

            @Override
            public void onEndTag(KXmlParser parser, String name) {
            }

            @Override
            public void onGetResultCode(int resultCode) {
            }

            @Override
            public void onParseXmlError() {
                // Parse errors and interface errors both report RESTYPE_FAIL with a null list, so
                // the caller cannot tell them apart.
                callBack.getAdsCallback(GetAdsCallback.RESTYPE_FAIL, null);
            }

            @Override
            public void onInterfaceError(Object tag, KXmlParser parser, int resultCode, String errMsg) {
                callBack.getAdsCallback(GetAdsCallback.RESTYPE_FAIL, null);
            }

            @Override
            public boolean onCommonInterfaceError(Object tag, int resultCode, String errMsg) {
                return false;
            }

            @Override
            public void onInterfaceSuccess(Object tag) {
                // Sends whatever ads were completed during the parse.
                callBack.getAdsCallback(GetAdsCallback.RESTYPE_OK, ads);
            }
        };
        
        parseRespXml(response, contentArr, parseCallBack);
    }

    @Override
    public void getAds(int adType, IRequestCallBack callBack) {
        StringBuffer buffer = new StringBuffer();
        // For example, adType 3 gives the parameter string "adType=3".
        buffer.append("adType=").append(adType);
        Logger.i(LOG_TAG, "getAds param = " + buffer.toString());
        // Unlike the other adapters, this uses the plain HTTP address and sends no body.
        sendRequest(this, ServerUrl.getPortalONEHttpAddr(), GET_ADS,
                buffer.toString(), null, null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object reference, String action,
            Map param, byte[] content, IRequestCallBack callBack) {

        Logger.i(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.i(LOG_TAG, "parseInterfaceRespXml xmlBytes = " + new String(content));

        // Replies for any other action are ignored.
        if (action.equals(GET_ADS)) {
            handleAdsResponse(reference, param, content, (GetAdsCallback) callBack);
        }

    }
}
