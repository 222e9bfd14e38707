/*
 * Hooks driven by one response parse: tag events from the KXmlParser, the result code, and the
 * outcome calls for success, interface errors or unreadable XML.
 */
package com.sdk.commplatform.dynamic.java.http;

import org.kxml2.io.KXmlParser;

/**
 * Receives the events of AbstractHttpAdapter.parseRespXml for one response.
 */
public interface IParseRespXmlCallBack {
    void onStartTag(KXmlParser parser, String name) throws Exception;

    void onEndTag(KXmlParser parser, String name);

    void onGetResultCode(int resultCode);

    void onParseXmlError();

    void onInterfaceError(Object tag, KXmlParser parser, int resultCode, String errMsg);

    boolean onCommonInterfaceError(Object tag, int resultCode, String errMsg);

    void onInterfaceSuccess(Object tag);
}
