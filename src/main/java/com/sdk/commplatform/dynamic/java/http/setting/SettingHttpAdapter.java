/*
 * Submits user feedback as an escaped suggestReq XML body to the portal HTTPS address and turns
 * the reply into FeedBackCallback calls. feedback builds and sends the body. parseInterfaceRespXml
 * accepts only the FEEDBACK action and casts the caller's callback. parseFeedbackResp then wires
 * an anonymous parse callback that reports success, server errors with their description, or XML
 * errors with the last result code and an empty message.
 */
package com.sdk.commplatform.dynamic.java.http.setting;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.setting.callback.FeedBackCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

public class SettingHttpAdapter extends AbstractHttpAdapter implements ISettingHttpAdapter {

	public static final String FEEDBACK = "/tpf/i/suggest.action";

	private static final String TAG = "SettingHttpAdapter";

	/**
	 * 处理反馈请求返回
	 */
	private void parseFeedbackResp(Object resp, Map headers, byte[] respBytes, final FeedBackCallback callback) {
		parseRespXml(resp, respBytes, new IParseRespXmlCallBack() {

			// Holds the code from onGetResultCode so a later XML parse error can report it. It
			// stays 0 if no code arrived.
			int resultCode = 0;

			@Override
			public boolean onCommonInterfaceError(Object resp, int resultCode, String description) {
				callback.onFeedbackFailed(resultCode, description);
				return false;
			}

			@Override
			public void onParseXmlError() {
				callback.onFeedbackFailed(resultCode, "");
			}

			@Override
			public void onStartTag(KXmlParser parser, String tag) {

			}

			@Override
			public void onInterfaceError(Object resp, KXmlParser parser, int resultCode, String description) {
				callback.onFeedbackFailed(resultCode, description);
			}

			@Override
			public void onInterfaceSuccess(Object resp) {
				callback.onFeedbackSuccess();
			}

			@Override
			public void onGetResultCode(int resultCode) {
				this.resultCode = resultCode;
			}

			@Override
			public void onEndTag(KXmlParser parser, String tag) {

			}
		});
	}

	/**
	 * 转义XML特殊字符
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// The & replacement must run first, or the entities made by later steps would be escaped
		// again: "<" would end as "&amp;lt;" instead of "&lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * feedback request
	 * <p>
	 * action /tpf/i/suggest.action
	 * </p>
	 * 
	 * @param token
	 * @param content
	 * @param contact
	 * @param callback
	 */
	@Override
	public void feedback(String token, String content, String contact, IRequestCallBack callback) {
		StringBuffer sb = new StringBuffer();
		sb.append("<suggestReq>");
		sb.append("<content>");
		// content is always written, even when empty. A null content makes escapeXml return null,
		// which StringBuffer appends as the text null.
		sb.append(escapeXml(content));
		sb.append("</content>");
		// token and contact are optional, and each element is omitted when its value is null or
		// empty.
		if (token != null && !"".equals(token)) {
			sb.append("<token>");
			sb.append(escapeXml(token));
			sb.append("</token>");
		}
		if (contact != null && !"".equals(contact)) {
			sb.append("<contact>");
			sb.append(escapeXml(contact));
			sb.append("</contact>");
		}
		sb.append("</suggestReq>");
		Logger.i(TAG, "feedback xml = " + sb);
		// getBytes encodes the body with the platform default charset.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), FEEDBACK, null, sb.toString().getBytes(), null, callback);
	}

	@Override
	protected void parseInterfaceRespXml(Object resp, String action, Map headers, byte[] respBytes, IRequestCallBack callback) {
		Logger.i(TAG, "parseInterfaceRespXml actionName = " + action);
		Logger.i(TAG, "parseInterfaceRespXml xmlBytes = " + new String(respBytes));
		// Replies for other actions are ignored and reach no callback.
		if (action.equals(FEEDBACK)) {
			// The callback given to feedback must be a FeedBackCallback, or this cast throws
			// ClassCastException.
			parseFeedbackResp(resp, headers, respBytes, (FeedBackCallback) callback);
		}

	}
}
