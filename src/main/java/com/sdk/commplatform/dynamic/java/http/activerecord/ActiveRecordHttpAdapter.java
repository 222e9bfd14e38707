/*
 * Sends a user-behaviour record to the server as an XML body over HTTPS, and reports the server's
 * XML reply to an ActiveRecordCallback. activeRecord builds the body from the model and passes it
 * to sendRequest, with this adapter as the handler. parseInterfaceRespXml routes the ACRECORD
 * reply to handleRecordResponse. There, parseRespXml walks the reply and drives an anonymous parse
 * callback that collects operDesc and ends in a success or failure call. The request callback
 * given to activeRecord must be an ActiveRecordCallback, because the reply path casts it.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

public class ActiveRecordHttpAdapter extends AbstractHttpAdapter implements
        IActiveRecordHttpAdapter {
    /**
     * action
     */
    public static final String ACRECORD = "/tpf/i/userBehaviorRecord.action";

    /**
     * LOG TAG
     */
    private static final String LOG_TAG = "ActiveRecordHttpAdapter";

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
    private void handleRecordResponse(Object response, Map param,
            byte[] contentArr, ActiveRecordCallback callBack) {

        // Success and failure both carry operDesc. Common codes return false and end in
        // activeRecordFail.
        IParseRespXmlCallBack parseCallBack = new IParseRespXmlCallBack() {
            // Holds the text of the last operDesc tag seen. It stays null if no such tag was
            // parsed before the outcome call.
            String operDesc;

            @Override
            public void onStartTag(KXmlParser parser, String name) throws Exception {
                if ("operDesc".equals(name)) {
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
                // The code reported here is the inherited parse-error constant, not a server code.
                // operDesc may still be null if parsing stopped before that tag.
                callBack.activeRecordFail(RESULTCODE_PARSE_RESP_XML_ERROR, operDesc);
            }

            @Override
            public void onInterfaceError(Object tag, KXmlParser parser, int resultCode, String errMsg) {
                callBack.activeRecordFail(resultCode, operDesc);
            }

            @Override
            public boolean onCommonInterfaceError(Object tag, int resultCode, String errMsg) {
                return false;
            }

            @Override
            public void onInterfaceSuccess(Object tag) {
                callBack.activeRecordSuccess(operDesc);
            }
        };

        parseRespXml(response, contentArr, parseCallBack);
    }

    @Override
    public void activeRecord(ActiveRecordModel model, IRequestCallBack callBack) {
        // A null model returns without sending anything, so the callback is never invoked.
        if (model == null) {
            return;
        }

        String body = model.toXML();
        Logger.i(LOG_TAG, "activeRecord in = " + body);

        // toXML returns null when the model has no statistics, so nothing is sent and the callback
        // is never invoked.
        if (body == null) {
            return;
        }

        // The body is encoded with the platform default charset and sent with no parameter string.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), ACRECORD, null,
                body.getBytes(), null, callBack);

    }

    @Override
    protected void parseInterfaceRespXml(Object reference, String action,
            Map param, byte[] content, IRequestCallBack callBack) {

        Logger.i(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.i(LOG_TAG, "parseInterfaceRespXml xmlBytes = " + new String(content));

        // Replies for any other action are ignored.
        if (action.equals(ACRECORD)) {
            handleRecordResponse(reference, param, content, (ActiveRecordCallback) callBack);
        }
    }
}
