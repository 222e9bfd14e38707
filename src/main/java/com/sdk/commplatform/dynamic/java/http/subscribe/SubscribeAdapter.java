/*
 * Checks subscription authorization and maps the server's reply to AuthSubscribe success or
 * failure. authSubscribe sends token and contentCode as URL-encoded parameters to AUTH_SUB on the
 * portal HTTPS address. parseInterfaceRespXml parses only AUTH_SUB replies. Every failure path,
 * whether a common error, an interface error or an XML parse error, reports a result code only and
 * never a description.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubscribeAdapter extends AbstractHttpAdapter implements ISubscribeAdapter {

	public static final String BUY_APP_ACTION = "/tpf/i/subapplication.action";

	public static final String AUTH_SUB = "/tpf/i/authSub.action";

	private static final String TAG = "SubscribeAdapter";

	private void parseAuthSubscribeResp(Object resp, Map headers, byte[] respBytes, final AuthSubscribe callback) {
		parseRespXml(resp, respBytes, new IParseRespXmlCallBack() {

			// Holds the code from onGetResultCode so onParseXmlError can report it. It is 0 if no
			// code arrived first.
			int resultCode = 0;

			@Override
			public boolean onCommonInterfaceError(Object resp, int resultCode, String description) {
				callback.AuthFail(resultCode);
				return false;
			}

			@Override
			public void onGetResultCode(int resultCode) {
				this.resultCode = resultCode;
			}

			@Override
			public void onParseXmlError() {
				callback.AuthFail(resultCode);
			}

			@Override
			public void onStartTag(KXmlParser parser, String tag) {
			}

			@Override
			public void onEndTag(KXmlParser parser, String tag) {

			}

			@Override
			public void onInterfaceError(Object resp, KXmlParser parser, int resultCode, String description) {
				callback.AuthFail(resultCode);
			}

			@Override
			public void onInterfaceSuccess(Object resp) {
				callback.AuthSuccess();
			}
		});
	}

	/**
	 * Auth subscribe.
	 * <p>
	 * action /tpf/i/authSub.action
	 * </p>
	 * 
	 * @param token
	 * @param contentCode
	 * @param callback
	 */
	public void authSubscribe(String token, String contentCode, IRequestCallBack callback) {
		StringBuffer sb = new StringBuffer();
		// Encoding keeps "&" or "=" inside a value from splitting the parameters, so "a&b" becomes
		// "a%26b". A null value is appended as the text null.
		sb.append("token=").append(encodeParam(token));
		sb.append("&contentCode=").append(encodeParam(contentCode));
		Logger.i(TAG, "authSubscribe param = " + sb.toString());
		// Unlike the XML-body requests in the record and feedback adapters, this call passes the
		// parameter string and a null byte array.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTH_SUB, sb.toString(), null, null, callback);
	}

	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG, "URLEncoder e = ", e);
			return value;
		}
	}

	@Override
	protected void parseInterfaceRespXml(Object resp, String action, Map headers, byte[] respBytes, IRequestCallBack callback) {
		// Other actions are ignored. The callback given to authSubscribe must be an AuthSubscribe,
		// or the cast throws.
		if (action.equals(AUTH_SUB)) {
			parseAuthSubscribeResp(resp, headers, respBytes, (AuthSubscribe) callback);
		}
	}
}
