/*
 * Receives parse events for a record-data reply and reports the outcome to a RecordDataCallback.
 * onStartTag captures the text of an operDesc element and onGetResultCode stores the result code.
 * The success and XML-error paths report the stored operDesc, while onInterfaceError reports the
 * description the parser hands in.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

class RecordDataParseCallback implements IParseRespXmlCallBack {

    final RecordDataHttpAdapter adapter;
    final RecordDataCallback callback;

    /**
     * Stays 0 until onGetResultCode runs, so an XML error before any code was seen reports 0.
     */
    int resultCode;
    String operDesc;

    RecordDataParseCallback(RecordDataHttpAdapter adapter, RecordDataCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
        resultCode = 0;
        // Empty until an operDesc tag is read, so a success reply without that element reports an
        // empty string.
        operDesc = "";
    }

    @Override
    public boolean onCommonInterfaceError(Object resp, int resultCode, String description) {
        Logger.i("RecordDataHttpAdapter", "onCommonInterfaceError");
        // Reports the code passed in here together with the stored operDesc, not the description
        // argument.
        callback.recordDataFailed(resultCode, operDesc);
        return false;
    }

    @Override
    public void onEndTag(KXmlParser parser, String tag) {

    }

    @Override
    public void onGetResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void onInterfaceError(Object resp, KXmlParser parser, int resultCode, String description) {
        Logger.i("RecordDataHttpAdapter", "onInterfaceError");
        callback.recordDataFailed(resultCode, description);
    }

    @Override
    public void onInterfaceSuccess(Object resp) {
        Logger.i("RecordDataHttpAdapter", "onInterfaceSuccess");
        callback.recordDataSuccess(operDesc);
    }

    @Override
    public void onParseXmlError() {
        Logger.i("RecordDataHttpAdapter", "onParseXmlError");
        callback.recordDataFailed(resultCode, operDesc);
    }

    @Override
    public void onStartTag(KXmlParser parser, String tag) throws Exception {
        if ("operDesc".equals(parser.getName())) {
            // nextText reads the element's text and advances the parser to its end tag.
            operDesc = parser.nextText();
        }
    }
}
