/*
 * Acts as a process-wide facade that owns one instance of each HTTP adapter and forwards SDK
 * requests to them. A static initializer builds the singleton eagerly, and the constructor creates
 * all nine adapters, so the forwarding methods need no setup. The public constructor still allows
 * separate instances, each with its own adapters. Callbacks pass through unchanged, so each one
 * must match the type its adapter casts to, such as a FeedBackCallback for userFeedback or a
 * RecordDataCallback for recordData.
 */
package com.sdk.commplatform.dynamic.java.impl;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.activerecord.ActiveRecordHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.ads.AdsHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.authsub.AuthSubHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.LoginHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.pay.PayHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.pkg.PkgHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.RecordDataHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.setting.SettingHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.subscribe.SubscribeAdapter;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;

public class CommPlatformImpl {

	/**
	 * These are the SDK type codes. sdkType starts as SDK_TYPE_STAND (1), and getSDKType returns
	 * it.
	 */
	public static final int SDK_TYPE_STAND = 1;
	public static final int SDK_TYPE_CUT = 2;

	/**
	 * Created when the class initializes, so getInstance never returns null.
	 */
	private static CommPlatformImpl instance = new CommPlatformImpl();
	private String sdkVersion = "1.1.1.0";
	private int sdkType = SDK_TYPE_STAND;

	private LoginHttpAdapter loginAdapter;
	private PkgHttpAdapter pkgAdapter;
	private PayHttpAdapter payAdapter;
	private SettingHttpAdapter settingAdapter;
	private AdsHttpAdapter adsAdapter;
	private SubscribeAdapter subscribeAdapter;
	private ActiveRecordHttpAdapter activeRecordAdapter;
	private RecordDataHttpAdapter recordDataAdapter;
	private AuthSubHttpAdapter authSubAdapter;

	/**
	 * Each adapter is created once per instance and reused for every request of its kind.
	 */
	public CommPlatformImpl() {
		loginAdapter = new LoginHttpAdapter();
		pkgAdapter = new PkgHttpAdapter();
		payAdapter = new PayHttpAdapter();
		settingAdapter = new SettingHttpAdapter();
		adsAdapter = new AdsHttpAdapter();
		subscribeAdapter = new SubscribeAdapter();
		activeRecordAdapter = new ActiveRecordHttpAdapter();
		recordDataAdapter = new RecordDataHttpAdapter();
		authSubAdapter = new AuthSubHttpAdapter();
	}

	public static CommPlatformImpl getInstance() {
		return instance;
	}

	public String getSessionId() {
		return "";
	}

	public String getSDKVersion() {
		return sdkVersion;
	}

	public LoginStatus getLoginStatus() {
		return LoginStatus.NotLogin;
	}

	public int getSDKType() {
		return sdkType;
	}

	public void login(MiscCallbackListener.OnLoginProcessListener loginProcessListener) {
	}

	public void logout(String sessionId) {
		loginAdapter.logout(sessionId);
	}

	public int uniPay(BuyInfo info, MiscCallbackListener.OnPayProcessListener payProcessListener) {
		return 0;
	}

	public int ndUniPayForCoin(String orderId, int amount, String extInfo) {
		return 0;
	}

	public void setDebugMode(int debugRank) {
	}

	public void pause(PageCallbackListener.OnPauseCompleteListener pauseCompleteListener) {
	}

	public void gameResumeOrExit(Context context, CallbackListener<Integer> onGameResumeListener,
			CallbackListener<Integer> onGameExitListener) {
	}

	public void destroy() {
	}

	public String getAppName() {
		return null;
	}

	public int getAppId() {
		return 0;
	}

	public boolean isLogined() {
		return false;
	}

	public void initServer(InitModel model, IRequestCallBack callback) {
		// Init, session refresh, version check, auto login, guest login and logout all go through
		// this one login adapter.
		loginAdapter.init(model, callback);

	}

	public void refreshSession(String token, IRequestCallBack callback) {
		loginAdapter.refreshSession(token, callback);
	}

	public void checkVersion(CheckVersionModel model, IRequestCallBack callback) {
		loginAdapter.checkVersion(model, callback);
	}

	public void autoLogin(AutoLoginModel model, IRequestCallBack callback) {
		loginAdapter.autoLogin(model, callback);
	}

	public void ndLoginEx(GuestLoginModel model, IRequestCallBack callback) {
		loginAdapter.loginEx(model, callback);
	}

	public void getPkgList(String token, String contentCode, IRequestCallBack callback) {
		// The package list, package info and gift queries share one PkgHttpAdapter.
		pkgAdapter.getPkgList(token, contentCode, callback);
	}

	public void getPkgInfo(String token, String contentCode, IRequestCallBack callback) {
		pkgAdapter.getPkgInfo(token, contentCode, callback);
	}

	public void getMyGift(String token, IRequestCallBack callback) {
		pkgAdapter.getMyGift(token, callback);
	}

	public void getVirtualBalance(String token, IRequestCallBack callback) {
		payAdapter.getVirtualBalance(token, callback);
	}

	public void checkPaySuccess(String orderId, String token, String appId, IRequestCallBack callback) {
		payAdapter.checkPaySuccess(orderId, token, appId, callback);
	}

	public int userFeedback(String token, String content, String contact, IRequestCallBack callback) {
		// Returns 0 as soon as the request is handed off, whatever the outcome, which arrives only
		// through the callback.
		settingAdapter.feedback(token, content, contact, callback);
		return 0;
	}

	public void getAds(int adsType, IRequestCallBack callback) {
		adsAdapter.getAds(adsType, callback);
	}

	public void authSubscribe(String token, String contentCode, IRequestCallBack callback) {
		// SubscribeAdapter URL-encodes token and contentCode as parameters, and the callback must
		// be an AuthSubscribe.
		subscribeAdapter.authSubscribe(token, contentCode, callback);
	}

	public void activeRecord(ActiveRecordModel model, IRequestCallBack callback) {
		activeRecordAdapter.activeRecord(model, callback);
	}

	public void recordData(RecordDataReqModel model, IRequestCallBack callback) {
		// Both recordData overloads use the same adapter and action. A null model, or one whose
		// toXML returns null, is dropped without calling the callback.
		recordDataAdapter.recordData(model, callback);
	}

	public void recordData(RecordData2ReqModel modelV2, IRequestCallBack callback) {
		recordDataAdapter.recordData(modelV2, callback);
	}

	public void authSubExt(String token, IRequestCallBack callback) {
		// authSubExt and queryAuthSubExt go through AuthSubHttpAdapter, a separate adapter from
		// the SubscribeAdapter behind authSubscribe.
		authSubAdapter.authSubExt(token, callback);
	}

	public void queryAuthSubExt(String pkgName, String token, IRequestCallBack callback) {
		authSubAdapter.queryAuthSubExt(pkgName, token, callback);
	}

}
