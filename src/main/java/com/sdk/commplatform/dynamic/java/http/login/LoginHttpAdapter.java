/*
 * Builds and sends the platform's login-side requests (session refresh, logout, guest login, auto
 * login, version check and init) to the portal HTTPS address through the inherited sendRequest,
 * passing this adapter itself as the handler argument. Token and account calls send a form string,
 * while version check and init send the model's XML as a byte body. parseInterfaceRespXml receives
 * an action path with the response bytes and picks a parser by that path. Each parser gives
 * parseRespXml an anonymous IParseRespXmlCallBack that fills a result object tag by tag and then
 * reports to a typed callback. The callback given when sending must implement the interface that
 * the matching parser casts it to.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.InitServerCallback;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.kxml2.io.KXmlParser;

/**
 * Holds no instance state, so each response parser keeps its partial result inside its own
 * anonymous callback object, and concurrent replies do not share fields.
 */
public class LoginHttpAdapter extends AbstractHttpAdapter implements ILoginHttpAdapter {

	private static final String LOG_TAG = "LoginHttpAdapter";

	/**
	 * Each path is appended to the portal HTTPS address, and parseInterfaceRespXml routes replies
	 * by exact string equality with these same constants, so changing one path changes both the
	 * request target and the routing.
	 */
	public static final String LOGOUT_ACTION = "/tpf/i/logoutToken.action";
	public static final String REFRESH_ACTION = "/tpf/i/refreshToken.action";
	public static final String GUEST_ACTION = "/tpf/i/guestLogin.action";
	public static final String AUTOLOGIN_ACTION = "/tpf/i/autoLogin.action";
	public static final String CHECKVERSION_ACTION="/tpf/i/checkVersion.action";
	public static final String INIT_ACTION="/tpf/i/init.action";
	public static final String LOGIN_ACTION = "/tpf/i/loginPage.action";

	@Override
	public void refreshSession(String token, IRequestCallBack cb) {
		// The body is the single form field token=<value>, appended as-is without the encode step
		// that autoLogin applies to its values.
		StringBuffer sb = new StringBuffer();
		sb.append("token=").append(token);
		// the token is left out of the log
		Logger.i(LOG_TAG, "refreshSession");
		// For REFRESH_ACTION, parseInterfaceRespXml casts the callback to SessionRefreshCallback,
		// so cb must implement that interface.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), REFRESH_ACTION,
				sb.toString(), null,null, cb);
	}

	@Override
	public void logout(String token) {
		StringBuffer sb = new StringBuffer();
		sb.append("token=").append(token);
		// the token is left out of the log
		Logger.i(LOG_TAG, "logout");
		// Logout is sent to the HTTPS portal address with no callback, and its response matches no
		// parser branch.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), LOGOUT_ACTION,
				sb.toString(), null,null, null);
	}

	@Override
	public void loginEx(GuestLoginModel model, IRequestCallBack back) {
		StringBuffer sb = new StringBuffer();
		// model.sessionId is sent under the field name token, followed by appID and versionCode,
		// all unencoded; sessionId s1, appID 10 and versionCode 3 give
		// token=s1&appID=10&versionCode=3.
		sb.append("token=").append(model.sessionId);
		sb.append("&appID=").append(model.appID);
		sb.append("&versionCode=").append(model.versionCode);
		// the token is left out of the log
		Logger.i(LOG_TAG, "loginEx param = appID=" + model.appID
				+ "&versionCode=" + model.versionCode);
		// For GUEST_ACTION the reply parser casts back to GuestLoginCallback, so back must
		// implement it.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GUEST_ACTION,
				sb.toString(), null,null, back);
	}
	
	public void autoLogin(AutoLoginModel model, IRequestCallBack back) {
		// A null model sends nothing and never calls back, so the caller gets no failure notice in
		// that case.
		if(model != null) {
			StringBuffer sb = new StringBuffer();
			// Every value goes through encode, so an account such as a b&c is sent as a+b%26c and
			// cannot add or split form fields.
			sb.append("loginAccount=").append(encode(model.account));
			sb.append("&security=").append(encode(model.password));
			sb.append("&appID=").append(encode(model.appid));
			sb.append("&versionCode=").append(encode(model.versionCode));
			// the password is left out of the log
			Logger.i(LOG_TAG, "autoLogin param = loginAccount=" + model.account
					+ "&appID=" + model.appid + "&versionCode=" + model.versionCode);
			// For AUTOLOGIN_ACTION the reply parser casts back to AutoLoginCallback.
			sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTOLOGIN_ACTION,
					sb.toString(), null,null, back);
		}
	}

	/** A form value, URL-encoded as UTF-8; null is sent as "null". */
	private static String encode(String value) {
		try {
			// utf-8 is a charset every Java platform is required to support, so the catch branch,
			// which returns the text unencoded, is reached only on a runtime without it.
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public void checkVersion(CheckVersionModel model, IRequestCallBack back) {
		// A null model sends nothing and never calls back.
		if(model != null) {
			// The XML is turned into bytes with the platform default charset and sent as the body,
			// with no form string; the full XML is logged here.
			String postData = model.toXML();
			Logger.i(LOG_TAG, "checkVersion postData = " + postData);
			// For CHECKVERSION_ACTION the reply parser casts back to CheckVersionCallback.
			sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), CHECKVERSION_ACTION,
					null, postData.getBytes(), null,back) ;
		}
	}

	@Override
	public void init(InitModel model, IRequestCallBack back) {
		if(model != null) {
			// Same shape as checkVersion, but the log line uses model.toLog() rather than the raw
			// XML.
			String postData = model.toXML();
			Logger.i(LOG_TAG, "init in = " + model.toLog());
			sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), INIT_ACTION,
					null, postData.getBytes(), null,back) ;
		}		
	}

	@Override
	protected void parseInterfaceRespXml(Object requestObject, String action,
			Map header, byte[] xmlBytes, IRequestCallBack callBack) {
		// xmlBytes may be null; the length is then logged as 0 and the bytes are still handed to
		// the chosen parser.
		Logger.i(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
		Logger.i(LOG_TAG, "parseInterfaceRespXml xmlBytes length = "
				+ (xmlBytes == null ? 0 : xmlBytes.length));
		// action must not be null, since equals is called on it. An action other than these five
		// runs no parser and makes no callback.
		if (action.equals(INIT_ACTION)) {
			parseInitResponse(requestObject, header, xmlBytes,
					(InitServerCallback) callBack);
		}
		else if (action.equals(REFRESH_ACTION)) {
			parseSessionRefreshResponse(requestObject, header, xmlBytes,
					(SessionRefreshCallback) callBack);
		}
		else if (action.equals(GUEST_ACTION)) {
			parseGuestLoginResponse(requestObject, header, xmlBytes,
					(GuestLoginCallback) callBack);
		}
		else if (action.equals(CHECKVERSION_ACTION)) {
			parseCheckVersionResponse(requestObject, header, xmlBytes,
					(CheckVersionCallback) callBack);
		}
		else if (action.equals(AUTOLOGIN_ACTION)) {
			parseAutoLoginResponse(requestObject, header, xmlBytes,
					(AutoLoginCallback) callBack);
		}
	}
	/**
	 * Fills one InitResultModel: app-update fields go into result.appFile, ads into result.ad, SDK
	 * update fields into result.sdkFile, SMS fields into result.smsCmd, and the rest onto result
	 * itself.
	 */
	private void parseInitResponse(final Object requestObject, Map headers,byte[] xmlBytes, final InitServerCallback cb) {
		parseRespXml(requestObject, xmlBytes, new IParseRespXmlCallBack() {
			InitResultModel result = new InitResultModel();
			AD ad = null;
			// Numbers ads in the order their picUrl tags appear, starting at 0.
			int order = 0;

			@Override
			public void onStartTag(KXmlParser parser, String name) throws Exception {

				// Two separate if-chains are tested for every start tag; since no tag name occurs
				// in both, at most one branch reads the element's text.
				if ("operDesc".equals(parser.getName())) {
					result.operDesc = parser.nextText();
				} else if ("versionCode".equals(parser.getName())) {
					result.appFile.versionCode = parser.nextText();
				} else if ("versionDesc".equals(parser.getName())) {
					result.appFile.versionDesc = parser.nextText();
				} else if ("osVersion".equals(parser.getName())) {
					result.appFile.osVersion = parser.nextText();
				} else if ("size".equals(parser.getName())) {
					result.appFile.size = parser.nextText();
				} else if ("developer".equals(parser.getName())) {
					result.appFile.developer = parser.nextText();
				} else if ("mandatoryUpdate".equals(parser.getName())) {
					// Integer fields are parsed only from non-empty text, so an empty tag leaves
					// the model's default value; non-numeric text makes Integer.parseInt throw
					// NumberFormatException out of onStartTag.
					String text = parser.nextText();
					if (text != null && !text.equals("")) {
						result.appFile.mandatoryUpdate = Integer.parseInt(text);
					}
				} else if ("updateTime".equals(parser.getName())) {
					result.appFile.updateTime = parser.nextText();
				} else if ("url".equals(parser.getName())) {
					result.appFile.url = parser.nextText();
				} 
				else if ("patchURL".equals(parser.getName())) {
					result.appFile.patchURL = parser.nextText();
				} 
				else if ("hash".equals(parser.getName())){
					result.appFile.hash = parser.nextText();
				}
				else if ("patchSize".equals(parser.getName()))
				{
					String text = parser.nextText();
					if (text != null && !text.equals("")) 
					{
						result.appFile.patchSize = Integer.parseInt(text);
					}
				}
				else if ("baseHash".equals(parser.getName()))
				{
					result.appFile.baseHash = parser.nextText();
				}
				else if ("timeStamp".equals(parser.getName())) {
					result.adTimeStamp = parser.nextText();
				}

				// /////////ad

				if ("picUrl".equals(parser.getName())) {
					ad = new AD();
					ad.order = order++;
					Logger.i(LOG_TAG, "ad.order = " + ad.order);
					ad.picUrl = parser.nextText();
				} else if ("link".equals(parser.getName())) {
					// link and adType write into the most recent AD and are skipped if no picUrl
					// has been read yet.
					if(ad != null) {
						ad.link = parser.nextText();
					}
				} else if ("adType".equals(parser.getName())){
					if(ad != null) {
						String text = parser.nextText();
						if (text != null && !text.equals("")) {
							ad.adType = Integer.parseInt(text);
						}
					}
				} 
				else if ("linkType".equals(parser.getName())) {
					
					if(ad != null) {
						String text = parser.nextText();
						if (text != null && !text.equals("")) {
							ad.linkType = Integer.parseInt(text);
						}
						// An AD is added to result.ad only when its linkType tag is read; an ad
						// element with no linkType is built but never added.
						result.ad.addElement(ad);
					}
				} 

				// //////sdk

				else if ("sdkVersion".equals(parser.getName())) {
					result.sdkFile.sdkVersion = parser.nextText();
				} else if ("sdkUpdateType".equals(parser.getName())) {
					String text = parser.nextText();
					if (text != null && !text.equals("")) {
						result.sdkFile.sdkUpdateType = Integer
								.parseInt(text);
					}
				} else if ("sdkSize".equals(parser.getName())) {
					result.sdkFile.sdkSize = parser.nextText();
				} else if ("sdkUpdateTime".equals(parser.getName())) {
					result.sdkFile.sdkUpdateTime = parser.nextText();
				} else if ("sdkUrl".equals(parser.getName())) {
					result.sdkFile.sdkUrl = parser.nextText();
				} else if ("sdkHash".equals(parser.getName())) {
					result.sdkFile.sdkHash = parser.nextText();
				}

				else if ("spNumber".equals(parser.getName())) {
					result.spNumber = parser.nextText();
				} else if ("msgKeyword".equals(parser.getName())) {
					result.msgKeyword = parser.nextText();
				} else if ("maxQueryInterVal".equals(parser.getName())) {
					result.maxQueryInterVal = parser.nextText();
				} else if ("queryIntervals".equals(parser.getName())) {
					result.queryIntervals = parser.nextText();
				} else if ("type".equals(parser.getName())) {
					result.smsCmd.type = parser.nextText();
				} else if ("cmd".equals(parser.getName())) {
					result.smsCmd.cmd = parser.nextText();
				} else if ("receiver".equals(parser.getName())) {
					result.smsCmd.receiver = parser.nextText();
				} else if ("transid".equals(parser.getName())) {
					result.smsCmd.transid = parser.nextText();
				} else if ("serverTime".equals(parser.getName())) {
					result.serverTime = parser.nextText();
				} else if ("specialScenePolicy".equals(parser.getName())) {
					String text = parser.nextText();
					if (text != null && !text.equals("")) {
						result.specialScenePolicy = Integer.parseInt(text);
					}
				} else if ("gstorePackageName".equals(parser.getName())){
					result.gstorePackageName = parser.nextText();
				} else if ("tracePeriod".equals(parser.getName())) {
					String text = parser.nextText();
					if (text != null && !text.equals("")) {
						result.tracePeriod = Integer.parseInt(text);
					}
				}
			}

			@Override
			public void onGetResultCode(int resultCode) {
				// Stores the code on the result so whoever receives initSuccess can read it.
				result.operResultCode = resultCode;
			}

			@Override
			public void onParseXmlError() {
				// Uses the outer requestObject, captured through the final parameter.
				cb.onCanceled(requestObject);
			}

			@Override
			public void onInterfaceError(Object requestObject,
					KXmlParser parser, int resultCode, String errMsg) {
				// Only the result code reaches the callback; errMsg is not passed on.
				cb.initFailure(resultCode);
			}

			@Override
			public void onInterfaceSuccess(Object requestObject) {
				cb.initSuccess(result);
			}

			@Override
			public void onEndTag(KXmlParser parser, String name) {	
			}

			@Override
			public boolean onCommonInterfaceError(Object requestObject,
					int resultCode, String errorMessage) {
				// Common interface errors report through initFailure, the same as interface
				// errors, and return true.
				cb.initFailure(resultCode);

				return true;
			}			
		});
	}
	
	private void parseAutoLoginResponse(Object requestObject, Map headers,
			byte[] xmlBytes, final AutoLoginCallback cb) {


		parseRespXml(requestObject, xmlBytes, new IParseRespXmlCallBack() {
			// The result model is created once per response, inside this callback, so nothing
			// carries over between replies.
			AutoLoginResultModel result = new AutoLoginResultModel();

			@Override
			public void onStartTag(KXmlParser parser, String name) throws Exception {

				if ("token".equals(parser.getName())) {
					result.token = parser.nextText();
				} else if ("expires".equals(parser.getName())) {
					String text = parser.nextText();
					// Only null text is skipped here; unlike the init parser, empty text still
					// goes to Integer.parseInt.
					if (text != null) {
						result.expires = Integer.parseInt(text);
					}
				} else if ("account".equals(parser.getName())) {
					result.account = parser.nextText();
				} else if ("loginType".equals(parser.getName())) {
					String text = parser.nextText();
					if (text != null) {
						result.loginType = Integer.parseInt(text);
					}
				}
			}

			// The result code is discarded, so AutoLoginResultModel carries no operation code.
			@Override
			public void onGetResultCode(int resultCode) {
			}

			@Override
			public void onParseXmlError() {
				// A parse error is reported as autoLoginFail with the inherited
				// RESULTCODE_PARSE_RESP_XML_ERROR, whereas the other parsers call onCanceled.
				cb.autoLoginFail(RESULTCODE_PARSE_RESP_XML_ERROR);
			}

			@Override
			public void onInterfaceError(Object requestObject,
					KXmlParser parser, int resultCode, String errMsg) {

				cb.autoLoginFail(resultCode);
			}

			@Override
			public void onInterfaceSuccess(Object requestObject) {

				cb.autoLoginSuccess(result);
			}

			@Override
			public void onEndTag(KXmlParser parser, String name) {
			}

			@Override
			public boolean onCommonInterfaceError(Object requestObject,
					int resultCode, String errorMessage) {
				cb.autoLoginFail(resultCode);
				return true;
			}



		});

	}
	
	/**
	 * Reads the same tags as the auto-login parser plus operDesc, keeps the result code on the
	 * model, and reports parse errors through onCanceled.
	 */
	private void parseGuestLoginResponse(final Object requestObject, Map headers,
			byte[] xmlBytes, final GuestLoginCallback cb) {
		parseRespXml(requestObject, xmlBytes, new IParseRespXmlCallBack() {
			GuestLoginResultModel result = new GuestLoginResultModel();
			@Override
			public void onStartTag(KXmlParser parser, String name) throws Exception {

				if ("operDesc".equals(parser.getName())) {
					result.operDesc = parser.nextText();
				}
				 else if ("token".equals(parser.getName())) {
					result.token = parser.nextText();
				 } else if ("expires".equals(parser.getName())) {
					 String text = parser.nextText();
					 if (text != null) {
						 result.expires = Integer.parseInt(text);
					 }
				 } 
				 else if ("account".equals(parser.getName())) {
					 result.account = parser.nextText();
				} else if ("loginType".equals(parser.getName())) {
					 String text = parser.nextText();
					 if (text != null) {
						 result.loginType = Integer.parseInt(text);
					 }
				}
			}

			@Override
			public void onGetResultCode(int resultCode) {
				result.operResultCode = resultCode;
			}

			@Override
			public void onParseXmlError() {
				cb.onCanceled(requestObject);
			}

			@Override
			public void onInterfaceError(Object requestObject,
					KXmlParser parser, int resultCode, String errMsg) {

				cb.guestLoginFailure(resultCode);
			}

			@Override
			public void onInterfaceSuccess(Object requestObject) {

				cb.guestLoginSuccess(result);
			}

			@Override
			public void onEndTag(KXmlParser parser, String name) {
			}

			@Override
			public boolean onCommonInterfaceError(Object requestObject,
					int resultCode, String errorMessage) {
				cb.guestLoginFailure(resultCode);
				return true;
			}
	
		});
	}
	/**
	 * Collects one AppFile per appFile element into result.appFile; child tags such as versionCode
	 * write into file, so the appFile tag has to come first.
	 */
	private void parseCheckVersionResponse(final Object requestObject, Map headers,byte[] xmlBytes, final CheckVersionCallback cb) {
		parseRespXml(requestObject, xmlBytes, new IParseRespXmlCallBack() {
			CheckVersionResultModel result = new CheckVersionResultModel();
			AppFile file = null;
			@Override
			public void onStartTag(KXmlParser parser, String name) throws Exception {

				// operDesc has its own if, so the chain below is still tested for it, but no
				// branch there matches operDesc.
				if ("operDesc".equals(parser.getName())) {
					result.operDesc = parser.nextText();
				}
				if ("appFile".equals(parser.getName())) {
					file = new AppFile();
				}
				else if ("versionCode".equals(parser.getName())) {
					file.versionCode = parser.nextText();
				} else if ("versionDesc".equals(parser.getName())) {
					file.versionDesc = parser.nextText();
				} else if ("osVersion".equals(parser.getName())) {
					file.osVersion = parser.nextText();
				} else if ("size".equals(parser.getName())) {
					file.size = parser.nextText();
				} else if ("developer".equals(parser.getName())) {
					file.developer = parser.nextText();
				} else if ("mandatoryUpdate".equals(parser.getName())) {
					String text = parser.nextText();
					if (text != null) {
						file.mandatoryUpdate = Integer.parseInt(text);
					}

				} else if ("updateTime".equals(parser.getName())) {
					file.updateTime = parser.nextText();
				} else if ("appID".equals(parser.getName())) {
					file.appID = parser.nextText();
				} else if ("packageName".equals(parser.getName())) {
					file.packageName = parser.nextText();
				} else if ("incURL".equals(parser.getName())) {
					// The server's incURL value is stored in the patchURL field.
					file.patchURL = parser.nextText();
				}
				else if ("hash".equals(parser.getName())){
					file.hash = parser.nextText();
				}
				else if ("url".equals(parser.getName())) {
					file.url = parser.nextText();
					// The AppFile reference is added when its url tag is read, so child tags after
					// url still land in the same object, but an appFile without url is never
					// added.
					result.appFile.addElement(file);
				}
			}

			@Override
			public void onGetResultCode(int resultCode) {
				result.operResultCode = resultCode;
			}

			@Override
			public void onParseXmlError() {
				cb.onCanceled(requestObject);
			}

			@Override
			public void onInterfaceError(Object requestObject, KXmlParser parser, int resultCode, String errMsg) {
				// Branches on the code stored earlier by onGetResultCode rather than on the
				// resultCode argument; when that stored code is 7002 the listener hears
				// noNewVersion instead of checkVersionFailure.
				if (result.operResultCode == 7002) 
				{
					Logger.d(LOG_TAG, "onInterfaceSuccess noNewVersion");
					cb.noNewVersion();
				} 
				else 
				{
					cb.checkVersionFailure(resultCode);
				}
			}

			@Override
			public void onInterfaceSuccess(Object requestObject) {
				// newVersion is called only when at least one AppFile was added; a successful
				// reply with no url tag counts as no new version.
				if (result.appFile.size() !=0) {
					Logger.d(LOG_TAG, "onInterfaceSuccess newVersion");
					cb.newVersion(result);
				} else {
					Logger.d(LOG_TAG, "onInterfaceSuccess noNewVersion");
					cb.noNewVersion();
				}
			}

			@Override
			public void onEndTag(KXmlParser parser, String name) {
			}

			@Override
			public boolean onCommonInterfaceError(Object requestObject,
					int resultCode, String errorMessage) {
				cb.checkVersionFailure(resultCode);
				// Reports the failure and then returns false, where the other four parsers return
				// true.
				return false;
			}
	
		});
	}
	
	private void parseSessionRefreshResponse(final Object requestObject, Map headers,
			byte[] xmlBytes, final SessionRefreshCallback cb) {
		parseRespXml(requestObject, xmlBytes, new IParseRespXmlCallBack() {
			// token and expires stay null and 0 when the reply lacks those tags, and those
			// defaults are passed to sessionRefreshSuccess.
			String token;
			int expires;
			@Override
			public void onStartTag(KXmlParser parser, String name) throws Exception {

				if ("token".equals(parser.getName())) {
					token = parser.nextText();
				}
				  else if ("expires".equals(parser.getName())) 
				  {
					String text = parser.nextText();
					if (text != null) 
					{
						expires = Integer.parseInt(text);
					}
				}
			}

			@Override
			public void onGetResultCode(int resultCode) {
			}

			@Override
			public void onParseXmlError() {
				cb.onCanceled(requestObject);
			}

			@Override
			public void onInterfaceError(Object requestObject,
					KXmlParser parser, int resultCode, String errMsg) {
				cb.sessionRefreshFailure(resultCode);
			}

			@Override
			public void onInterfaceSuccess(Object requestObject) {
				cb.sessionRefreshSuccess(token,expires);
			}

			@Override
			public void onEndTag(KXmlParser parser, String name) {
			}

			@Override
			public boolean onCommonInterfaceError(Object requestObject,
					int resultCode, String errorMessage) {
				// Common interface errors report through sessionRefreshFailure, the same as
				// interface errors.
				cb.sessionRefreshFailure(resultCode);
				return true;
			}

		});
	}
}
