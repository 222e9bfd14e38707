/*
 * Sends an authorisation request, or a status query, for a content code over HTTPS, and reports
 * the outcome to an AuthSubCallback. authSubExt and queryAuthSubExt each build a parameter string
 * and call sendRequest with their own action. parseInterfaceRespXml routes both actions to one
 * handler, handleAuthSubResponse. Its anonymous parse callback records expireTime and operDesc as
 * parseRespXml walks the reply, then calls authSubSuccess or authSubFailed. The request callback
 * must be an AuthSubCallback for either action, because the reply path casts it.
 */
package com.sdk.commplatform.dynamic.java.http.authsub;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

public class AuthSubHttpAdapter extends AbstractHttpAdapter implements
        IAuthSubHttpAdapter {
    /**
     * action
     */
    public static final String AUTHSUBEXT_ACTION = "/tpf/i/authSubExt.action";
    
    /**
     * query action
     */
    public static final String QUERY_AUTHSUBEXT_ACTION = "/tpf/i/queryAuthSubExt.action";

    /**
     * LOG TAG
     */
    private static final String LOG_TAG = "AuthSubHttpAdapter";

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
    private void handleAuthSubResponse(Object response, Map param,
            byte[] contentArr, AuthSubCallback callBack) {

        // Success carries expireTime; a failure carries its code and operDesc (the page URL for
        // 9905). Common codes return false, so they too end in authSubFailed, once.
        IParseRespXmlCallBack parseCallBack = new IParseRespXmlCallBack() {
            // expireTime stays null if the reply carries no expireTime tag, and the success call
            // then passes null.
            String expireTime;
            // operDesc holds the text of the last operDesc tag seen, and is null if none was
            // parsed before the outcome call.
            String operDesc;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws Exception {
                if ("expireTime".equals(name)) {
                    expireTime = parser.nextText();
                } else if ("operDesc".equals(name)) {
                    operDesc = parser.nextText();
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
                // A parse error is reported as code -1 with no description. Interface errors
                // instead pass the server's code and operDesc.
                callBack.authSubFailed(-1, null);
            }

            @Override
            public void onInterfaceError(Object tag, KXmlParser parser, int resultCode, String errMsg) {
                callBack.authSubFailed(resultCode, operDesc);
            }

            @Override
            public boolean onCommonInterfaceError(Object tag, int resultCode, String errMsg) {
                return false;
            }

            @Override
            public void onInterfaceSuccess(Object tag) {
                // Passes the expireTime text as received, without converting it.
                callBack.authSubSuccess(expireTime);
            }
        };
        parseRespXml(response, contentArr, parseCallBack);
    }

    @Override
    public void authSubExt(String contentCode, IRequestCallBack callBack) {
        StringBuffer buffer = new StringBuffer();
        // For example, contentCode "C1" gives the parameter string "contentCode=C1".
        buffer.append("contentCode=").append(contentCode);
        Logger.i(LOG_TAG, "authSubExt param = " + buffer.toString());
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
                AUTHSUBEXT_ACTION, buffer.toString(), null, null, callBack);
    }

    @Override
    protected void parseInterfaceRespXml(Object reference, String action,
            Map param, byte[] content, IRequestCallBack callBack) {

        Logger.i(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.i(LOG_TAG, "parseInterfaceRespXml xmlBytes = " + new String(content));

        // Both actions share one handler, so a query reply is reported through the same success
        // and failure calls as the original request.
        if (action.equals(AUTHSUBEXT_ACTION)
                || action.equals(QUERY_AUTHSUBEXT_ACTION)) {
            handleAuthSubResponse(reference, param, content, (AuthSubCallback) callBack);
        }
    }
    
    @Override
    public void queryAuthSubExt(String contentCode, String transid,
            IRequestCallBack callBack) {
        StringBuffer buffer = new StringBuffer();
        // For example, contentCode "C1" and transid "T9" give "contentCode=C1&transid=T9".
        buffer.append("contentCode=").append(contentCode).append("&transid=").append(transid);
        Logger.i(LOG_TAG, "queryAuthSubExt param = " + buffer.toString());
        // This call uses a longer sendRequest overload, passing 60 * 1000 = 60000 as an extra int
        // argument that authSubExt does not pass.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
                QUERY_AUTHSUBEXT_ACTION, buffer.toString(), null, null, 60 * 1000, callBack);
    }
}
