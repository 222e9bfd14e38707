/*
 * Sends batches of analytics records as XML to the portal HTTPS address under RECORD_ACTION and
 * routes the reply to a parse callback. Each recordData overload serializes its model with toXML
 * and passes the bytes to sendRequest with itself as the adapter. When parseInterfaceRespXml
 * receives the reply, it casts the caller's callback to RecordDataCallback and lets
 * RecordDataParseCallback turn parse events into success or failure calls.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class RecordDataHttpAdapter extends AbstractHttpAdapter implements IRecordDataHttpAdapter {

    public static final String RECORD_ACTION = "/tpf/i/recordData.action";

    private static final String TAG = "RecordDataHttpAdapter";

    /**
     * 解析返回数据
     */
    private void parseRecordDataResp(Object resp, Map headers, byte[] respBytes, RecordDataCallback callback) {
        parseRespXml(resp, respBytes, new RecordDataParseCallback(this, callback));
    }

    @Override
    protected void parseInterfaceRespXml(Object resp, String action, Map headers, byte[] respBytes, IRequestCallBack callback) {
        Logger.i(TAG, "parseInterfaceRespXml actionName = " + action);
        Logger.i(TAG, "parseInterfaceRespXml xmlBytes = " + new String(respBytes));
        // Only RECORD_ACTION replies are parsed. Any other action is ignored, so no callback fires
        // for it.
        if (action.equals(RECORD_ACTION)) {
            // The callback given to recordData must be a RecordDataCallback, or this cast throws
            // ClassCastException.
            parseRecordDataResp(resp, headers, respBytes, (RecordDataCallback) callback);
        }
    }

    @Override
    public void recordData(RecordData2ReqModel modelV2, IRequestCallBack back) {
        if (modelV2 == null)
            return;
        String xml = modelV2.toXML();
        // A null XML, such as an empty record list in RecordData2ReqModel, sends nothing and never
        // calls back.
        if (xml == null)
            return;
        // getBytes encodes the XML with the platform default charset.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), RECORD_ACTION, null, xml.getBytes(), null, back);
    }

    @Override
    public void recordData(RecordDataReqModel model, IRequestCallBack back) {
        if (model == null)
            return;
        String xml = model.toXML();
        if (xml == null)
            return;
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), RECORD_ACTION, null, xml.getBytes(), null, back);
    }
}
