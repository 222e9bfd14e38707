/*
 * Serves as the single entry point a game calls for initialization, login, payment, subscription,
 * ads, records and session upkeep. Callers get one shared instance through getInstance. Most
 * public methods follow the same path: adopt the caller's Context as appContext if none is set,
 * stop if jumpToForceUpgrade shows the upgrade screen, check the network and arguments, and load
 * config and HTTP headers through ensureConfigLoaded. Then, if the persisted init flag is false,
 * they run initSimple with a callback that resumes the request; otherwise they continue straight
 * away. Work goes either to CommPlatformImpl calls with listener objects or to screens started
 * through ProxyActivity with an "extra.class" name, whose callbacks are handed over through static
 * setters. Session state is kept both in sessionId and in SDKSharePreference, and RefreshThread
 * keeps it alive.
 */
package com.sdk.commplatform.dynamic.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.ability.encrypt.Sha256;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformInterface;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ActiveRecordTableAdapter;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.database.RecordDataTableAdapter;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeReceiver;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobTracker;
import com.sdk.commplatform.dynamic.android.sms.SmsHelp;
import com.sdk.commplatform.dynamic.android.sms.node.MsgNode;
import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity;
import com.sdk.commplatform.dynamic.android.ui.ExitActivity;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity;
import com.sdk.commplatform.dynamic.android.ui.GameShellLoadingActivity;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.PauseActivity;
import com.sdk.commplatform.dynamic.android.ui.UpdateActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.android.utils.MemoryUtils;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitNdApp;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.http.login.data.VersionModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.framework.util.SdkResources;
import com.sdk.commplatform.framework.util.SdkUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;
import java.util.TimerTask;

import org.tantalum.PlatformUtils;

public class Commplatform implements CommplatformInterface {
	/**
	 * Created eagerly and returned by getInstance, so every caller shares the mutable session,
	 * lock, timer and receiver state held in the fields below.
	 */
	private static Commplatform instance = new Commplatform();
	/**
	 * Static, so getSdkStaticVersion can reach it; entry points fill it from their own Context
	 * argument only while it is null, and destroy sets it back to null.
	 */
	static Context appContext;
	private static final String logTag = "NdCommplatform";
	private NetworkChangeReceiver networkChangeReceiver;

	/**
	 * Consecutive refresh failures; refreshInvalidSession lets maxSessionRetries of them pass
	 * before dropping the session, and saveSession and startRefreshThread reset it to 0.
	 */
	private int sessionRetryCount = 0;
	private static final int maxSessionRetries = 3;
	/**
	 * Keyed by order serial from BuyInfo.getSerial; startPay stores the listener here and
	 * getPayMapCallback takes it out and removes it in one step, so each order's listener is
	 * handed out once.
	 */
	private static HashMap<String, MiscCallbackListener.OnPayProcessListener> payListenerMap = new HashMap<String, MiscCallbackListener.OnPayProcessListener>();
	/**
	 * Parallel to payListenerMap with the same keys: startPay stores the calling Context, and
	 * getPayContextMap(String) removes it when it is read.
	 */
	private static HashMap<String, Context> payContextMap = new HashMap<String, Context>();
	/**
	 * Lower bound that uniPayInternal applies to both the original and the charged unit price;
	 * either value below it makes the call return -5.
	 */
	private static final double minPrice = 0.01;

	/**
	 * Static, though set through the instance setter setResource, so every reader shares one
	 * value.
	 */
	private static SdkResources sdkResources = null;
	/**
	 * Static, though set through the instance setter setDexPath; getDexPath only logs when it is
	 * still null and returns it anyway.
	 */
	private static String dexPath = null;

	/**
	 * startRecordDataTimer sets it to null before it schedules a new RecordDataTimerTask.
	 */
	String pendingRecordTime;
	String pendingNextDay;

	/**
	 * Class names passed as the "extra.class" extra to ProxyActivity or ProxyService; every SDK
	 * screen and the webview cache service is launched by name this way, not by class reference.
	 */
	private static final String webviewActivityClass = "com.sdk.commplatform.dynamic.android.ui.WebviewActivity";
	private static final String fullScreenWebviewActivityClass = "com.sdk.commplatform.dynamic.android.ui.FullScreenWebviewActivity";
	private static final String userFeedbackActivityClass = "com.sdk.commplatform.dynamic.android.ui.UserFeedbackActivity";
	private static final String userSettingActivityClass = "com.sdk.commplatform.dynamic.android.ui.UserSettingActivity";
	private static final String exitActivityClass = "com.sdk.commplatform.dynamic.android.ui.ExitActivity";
	private static final String pauseActivityClass = "com.sdk.commplatform.dynamic.android.ui.PauseActivity";
	private static final String updateActivityClass = "com.sdk.commplatform.dynamic.android.ui.UpdateActivity";
	private static final String forceUpgradeActivityClass = "com.sdk.commplatform.dynamic.android.ui.ForceUpgradeActivity";
	private static final String gameShellLoadingActivityClass = "com.sdk.commplatform.dynamic.android.ui.GameShellLoadingActivity";
	private static final String noUpdateActivityClass = "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity";
	private static final String autoLoginActivityClass = "com.sdk.commplatform.dynamic.android.ui.AutoLoginActivity";
	private static final String webViewLoadServiceClass = "com.sdk.commplatform.dynamic.android.service.WebViewLoadService";


	/**
	 * Set through setOnSessionInvalidListener; invalidateSession and refreshInvalidSession notify
	 * it after they wipe the stored session.
	 */
	private MiscCallbackListener.OnSessionInvalidListener sessionInvalidListener;
	// factor applied to the session expiry (in hours) to get the refresh interval
	static final int sessionRefreshUnitMs = 3600000;
	/**
	 * Each timer and task pair is created only while its task field is null and is torn down
	 * together in destroy, so calling startTimer or startRecordDataTimer again does not schedule a
	 * second task.
	 */
	private Timer activeRecordTimer;
	private TimerTask activeRecordTask;
	private Timer recordDataTimer;
	private TimerTask recordDataTask;
	/**
	 * Ad pictures are saved here as pause_N.png, exit_N.png or open_N.png, where N is the ad's
	 * order; see downloadAdPic.
	 */
	private String adPicDir = Environment.getExternalStorageDirectory().getPath() + "/GameSDK/AdPic/";

	/**
	 * Filled by initHttpHeadConfig from the telephony device ID, else the Wi-Fi MAC address, else
	 * a persisted random hex id; buildInitModel sends it as imei only when it is exactly 15
	 * characters.
	 */
	private String deviceId;
	/**
	 * Telephony subscriber ID, replaced by the empty string when unavailable; it is part of the
	 * hashed device identifier header.
	 */
	private String subscriberId;

	public final static String UPDATE_INFO_FLAG = "update_info_flag";
	/**
	 * Holds the app ID and key chosen in init; buildInitModel reads the init app ID and key from
	 * it, and getAppId returns its app ID.
	 */
	private InitNdApp initNdApp = new InitNdApp();
	/**
	 * Needed for window metrics in buildInitModel and initHttpHeadConfig and for SMS sending; init
	 * sets it, ensureConfigLoaded casts the caller's Context into it when null, and destroy clears
	 * it.
	 */
	Activity activity;
	/**
	 * authSub reads its serverTime, and sendAuthSubSms and queryAuthSubExt read its smsCmd, so
	 * those paths need it to be non-null.
	 */
	InitResultModel initResultModel;
	private DexClassLoader dexClassLoader;

	/**
	 * downloadDynamicSdk deletes any leftover file with this name in the download directory and
	 * then downloads the new SDK package under it.
	 */
	private static final String tempSdkApkName = "gamesdktmp.apk";
	private static final String sdkApkName = "gamesdk.apk";

	String packageName;


	/**
	 * Values for the logout request code; Logout in this class takes a requestCode but does not
	 * read it.
	 */
	public static final int LOGOUT_TO_RESET_AUTO_LOGIN_CONFIG = 1;
	public static final int LOGOUT_TO_NON_RESET_AUTO_LOGIN_CONFIG = 0;
	/**
	 * Accepted values for setScreenOrientation; any number outside 0..2 is ignored without storing
	 * anything.
	 */
	public final static int SCREEN_ORIENTATION_PORTRAIT = 0;
	public final static int SCREEN_ORIENTATION_LANDSCAPE = 1;
	public final static int SCREEN_ORIENTATION_AUTO = 2;
	static ActivityManager activityManager;
	/**
	 * In-memory copy of the session token. Entry points reload it from preferences whenever it is
	 * empty, and clearSession, logoutSession and the invalidate paths reset it to the empty
	 * string, not null.
	 */
	String sessionId = "";
	private RefreshThread refreshThread;
	/**
	 * Loop flag for RefreshThread: startRefreshThread sets it, stopRefreshThread clears it, and
	 * the thread checks it both before and after each sleep, so a stop during a sleep skips the
	 * pending refresh.
	 */
	private boolean refreshRunning = false;
	/**
	 * Set only by setDebugMode; init reads it to store the run mode as "debug" or "release" before
	 * it loads the system config.
	 */
	private boolean debugMode = false;
	/**
	 * Sleep time of RefreshThread. startSession and saveSession recompute it from the expiry in
	 * hours, and startRefreshThread and every loop pass halve it.
	 */
	long refreshIntervalMs = 60 * 60 * 1000L;

	/**
	 * The active-record upload runs every 10 minutes (startTimer) and the record-data upload every
	 * minute (startRecordDataTimer).
	 */
	private long activeRecordIntervalMs = 10 * 60 * 1000;
	private long recordDataIntervalMs = 1 * 60 * 1000;

	/**
	 * Serialises login, pay, subscribe, coin purchase and app purchase flows: each sets it before
	 * it starts, and a second call while it is set returns without notifying its listener. No
	 * method in this class sets it back to false.
	 */
	boolean operationLocked = false;
	/**
	 * Stops init and initSimple from firing overlapping initServer requests; no method in this
	 * class sets it back to false.
	 */
	boolean initInProcess = false;

	/**
	 * One shared callback instance for refreshSession; RefreshThread instead creates a new
	 * RefreshSessionCallback on each pass.
	 */
	private SessionRefreshCallback sessionRefreshCallback = new SessionRefreshListener(this);

	/**
	 * Does nothing and always returns 0; the listener is never called.
	 */
	public int GuestRegist(Context context, String account,
	                       MiscCallbackListener.OnLoginProcessListener onLoginListener) {
		return 0;
	}

	/**
	 * Adapter for the older callback style: wraps initCallback and forwards to init, casting
	 * appInfo.ctx to Activity, so that context must be an Activity or a ClassCastException
	 * follows. The orientation argument is not used.
	 */
	@Override
	public void Init(int orientation, AppInfo appInfo,
	                 CallbackListener<Integer> initCallback) {
		init((Activity) appInfo.ctx, appInfo, new InitCompleteCallbackAdapter(this,
				initCallback));
	}

	/**
	 * Hands the wrapped init callback to GameShellLoadingActivity through its static setter before
	 * starting that screen, so the callback is already in place when the screen starts;
	 * orientation is not used.
	 */
	public void InitGameShell(int orientation, AppInfo appInfo,
	                          CallbackListener<Integer> initCallback) {
		Context context = appInfo.ctx;
		Log.i(logTag, "InitGameShell start");
		GameShellLoadingActivity.setNdCommCallback(new Commplatform$3(this, initCallback));
		Log.i(logTag, "InitGameShell start GameShellLoadingActivity");

		// Started from appInfo.ctx without FLAG_ACTIVITY_NEW_TASK, which Android only allows from
		// an Activity context.
		Intent intent = new Intent();
		intent.setClass(context, ProxyActivity.class);
		intent.putExtra("extra.class", gameShellLoadingActivityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * Login entry point. When init has completed it goes to autoLogin; otherwise initSimple runs
	 * first and LoginInitCallback continues with the login afterwards.
	 */
	@SuppressLint("NewApi")
	@Override
	public void Login(Context context, MiscCallbackListener.OnLoginProcessListener loginProcessListener) {
		if (appContext == null) {
			appContext = context;
		}

		// A pending forced upgrade shows the upgrade screen and ends the login at once with -1.
		if (jumpToForceUpgrade(false)) {

			loginProcessListener.finishLoginProcess(-1);
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "Login", "native");

		if (loginProcessListener == null) {
			return;
		}
		if (!PlatformTools.isInternetConnected(appContext)) {
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			loginProcessListener.finishLoginProcess(-1);
			return;
		}

		// A stored login of another kind, such as a guest login made through loginEx, wipes the
		// session, so an account login never reuses a guest token.
		int loginType = SDKSharePreference.getLoginAccountType(context);
		if (loginType != SDKSharePreference.LOGIN_ACCOUNT_TYPE) {
			clearSession();
		}
		Logger.i(logTag, "login  loginType = " + loginType);

		// Reload the token only after the possible clearSession above; after a clear this reads
		// back the empty string.
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		ensureConfigLoaded(appContext);

		// If another flow holds the lock, the call returns without calling the listener, so the
		// caller gets no result for this attempt.
		if (operationLocked) {
			Logger.i(logTag, "operationLocked return");
			return;
		}
		operationLocked = true;
		Logger.i(logTag, "operationLock");

		if (!SDKSharePreference.getIsInit(context)) {
			initSimple(new LoginInitCallback(this, loginProcessListener));
			return;
		}

		autoLogin(loginProcessListener);
	}

	/**
	 * Logs out locally and on the server. requestCode is ignored, and nothing happens before init
	 * has completed.
	 */
	public void Logout(int requestCode, Context context) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "Logout", "native");

		if (!SDKSharePreference.getIsInit(context)) {
			return;
		}

		ensureConfigLoaded(appContext);

		Logger.i(logTag, "logout onClick do");
		// The status is set to NotLogin first. logoutSession must run before clearSession, because
		// it reloads the stored token if needed to send the server logout, and clearSession then
		// wipes that token.
		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());
		logoutSession();
		clearSession();
		SDKSharePreference.setLoginAccount(context, "");
		SDKSharePreference.setPhoneNumber(context, "");
		// Stopping the refresh thread here keeps it from refreshing a token that was just logged
		// out.
		stopRefreshThread();

		// Cookies from the login webview are removed so the next login page does not carry the
		// previous account; CookieSyncManager.createInstance is called first because older Android
		// versions need it before CookieManager is used.
		CookieSyncManager.createInstance(context.getApplicationContext());
		CookieManager.getInstance().removeAllCookie();

		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/logoutToken.action", null, null);
	}

	/**
	 * Works from the persisted status string, not from sessionId, and any status other than
	 * NotLogin, including a guest login, counts as logged in.
	 */
	public boolean isLogined() {
		GAUtils.submitEvent("game_call_sdkapi", "isLogined", "native");
		Logger.i(logTag, "isLogined  mLoginStatus = "
				+ SDKSharePreference.getPreferencesLoginStatus(appContext));
		return !SDKSharePreference.getPreferencesLoginStatus(appContext)
				.equals(LoginStatus.NotLogin.toString());
	}

	/**
	 * Looks up one order and returns its details as a PayResultInfo. The request itself is sent by
	 * queryPayResult, which hands the answer to SearchPayResultCallback.
	 */
	@Override
	public void SearchPayResultInfo(String orderSerial, Context context,
	                                CallbackListener<PayResultInfo> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, null);
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "SearchPayResultInfo", "native");
		if (callback == null) {
			return;
		}
		ensureConfigLoaded(appContext);
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.i(logTag, "ndSearchPayResultInfo no network");
			PlatformTools.showToast(context, 1);
			callback.callback(-1, null);
			return;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		// Bad arguments give -5 and a lost network gives -1; both go to the callback, since this
		// method returns nothing.
		if (orderSerial == null || "".equals(orderSerial) || context == null) {
			callback.callback(-5, null);
			return;
		}

		Logger.i(logTag, "ndSearchPayResultInfo do");
		// When init has not completed, QueryPayOrderCallback keeps the order serial, context and
		// callback so that the lookup can run once initSimple finishes.
		if (!SDKSharePreference.getIsInit(context)) {
			initSimple(new QueryPayOrderCallback(this, orderSerial, context, callback));
			return;
		}

		queryPayResult(orderSerial, context, callback);
	}

	/**
	 * Boolean form of SearchPayResultInfo: the listener gets true only for a paid order; the
	 * request goes through queryPayOrder.
	 */
	public void checkPaySuccess(String orderId, Context context,
	                            CallbackListener<Boolean> listener) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			listener.callback(-1, false);
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "checkPaySuccess", "native");
		if (listener == null) {
			return;
		}

		ensureConfigLoaded(appContext);
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.i(logTag, "checkPaySuccess no network");
			PlatformTools.showToast(context, 1);
			listener.callback(-1, false);
			return;
		}

		if (orderId == null || "".equals(orderId) || context == null) {
			listener.callback(-5, false);
			return;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		// Before init, the listener gets -1 right away, and initSimple is also started with
		// ResultInitCallback carrying the order id.
		if (!SDKSharePreference.getIsInit(context)) {
			listener.callback(-1, false);
			initSimple(new ResultInitCallback(this, orderId, context, listener));
		} else {
			queryPayOrder(orderId, context, listener);
			Logger.i(logTag, "checkPaySuccess do");
		}
	}

	/**
	 * Sends a single VersionModel built from the persisted init app ID and the given version code
	 * and package name; CheckVersionListener gets the response together with the time the request
	 * started.
	 */
	@Override
	public void checkVersion(String versionCode, String packageName, Activity activity) {
		if (appContext == null) {
			appContext = activity;
		}

		if (jumpToForceUpgrade(false)) {
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "checkVersion", "native");

		RecordDataUtil.reportData(appContext, null, "/tpf/i/checkVersion.action",
				null, null);
		long startTime = System.currentTimeMillis();

		if (!PlatformTools.isInternetConnected(activity)) {
			Logger.i(logTag, "getVirtualBalance no net");
			PlatformTools.showToast(activity, PlatformTools.NO_NETWORK);
			return;
		}

		if (activity == null) {
			return;
		}

		// Returns quietly before init has completed; no callback exists to tell the caller.
		if (!SDKSharePreference.getIsInit(activity)) {
			return;
		}

		ensureConfigLoaded(activity);

		VersionModel vm = new VersionModel();
		vm.appID = SDKSharePreference.getInitAppID(appContext);
		vm.versionCode = versionCode;
		vm.packageName = packageName;
		CheckVersionModel cvm = new CheckVersionModel();
		cvm.versionVector.addElement(vm);

		CommPlatformImpl.getInstance().checkVersion(cvm,
				new CheckVersionListener(this, activity, startTime));
	}

	/**
	 * Opens the user setting screen whenever init has completed. It returns 0 only for an account
	 * login and -11 otherwise, even though the screen is launched in both cases.
	 */
	@Override
	public int enterUserSetting(int reserved1, Context context) {
		GAUtils.submitEvent("game_call_sdkapi", "enterUserSetting", "native");
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.enterUserSetting", null, null);
		if (appContext == null) {
			appContext = context;
		}

		ensureConfigLoaded(appContext);
		// Returns -11 without opening anything while no Context is known or init has not
		// completed.
		if (appContext == null || !SDKSharePreference.getIsInit(appContext)) {
			return -11;
		}

		Intent intent = new Intent();
		intent.setClass(context, ProxyActivity.class);
		intent.putExtra("extra.class", userSettingActivityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (SDKSharePreference.getPreferencesLoginStatus(appContext)
				.equals(LoginStatus.AccountLogin.toString())) {
			return 0;
		}
		return -11;
	}

	/**
	 * Handles the game's exit request. When exit ads are stored, ExitActivity takes over and later
	 * calls one of the two listeners; when there are none, the SDK is destroyed and exitListener
	 * gets 0 at once.
	 */
	@Override
	public void gameResumeOrExit(Context context, CallbackListener<Integer> resumeListener, CallbackListener<Integer> exitListener) {
		if (appContext == null) {
			appContext = context;
		}

		// With a forced upgrade pending, the game is told to resume, not to exit.
		if (jumpToForceUpgrade(false)) {
			if (resumeListener != null)
				resumeListener.callback(0, null);
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "exit", "native");
		RecordDataUtil.reportData(appContext, null, "Commplatform.exit",
				null, null);

		if (resumeListener == null || exitListener == null) {
			return;
		}

		// Ad type 2 is the exit ad, matching the "exit_" file prefix in downloadAdPic; pause uses
		// type 1.
		ArrayList<AdShowModel> models = AdPicTableAdapter.queryByAdType(
				appContext, 2);
		if (models != null && !models.isEmpty()) {
			Logger.d(logTag, "get exit ads");
		} else {
			Logger.d(logTag, "not get exit ads");
			// destroy runs before exitListener is called, so by the time the game sees the exit
			// every timer, receiver and context has been released.
			destroy();
			if (exitListener != null)
				exitListener.callback(0, null);
			return;
		}

		Logger.i(logTag, "initResultModel=" + initResultModel);

		// The exit screen gets only the stored store package name; the listeners are handed over
		// through ExitActivity's static setters after the launch.
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		intent.putExtra("extra.class", exitActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("gstorePackageName", SDKSharePreference.getGstorePackageName(appContext));
		intent.putExtras(bundle);

		appContext.startActivity(intent);

		ExitActivity.setExitListener(exitListener);
		ExitActivity.setResumeListener(resumeListener);
	}

	/**
	 * Returns -1 before init has completed; otherwise the app ID that init put in initNdApp, taken
	 * from AppInfo or from the channel config.
	 */
	public int getAppId() {
		GAUtils.submitEvent("game_call_sdkapi", "getAppId", "native");
		if (initNdApp == null) {
			return -1;
		}
		if (!SDKSharePreference.getIsInit(appContext)) {
			return -1;
		}
		return initNdApp.getAppId();
	}

	/**
	 * null before init has completed; otherwise the package name of appContext.
	 */
	public String getAppName() {
		GAUtils.submitEvent("game_call_sdkapi", "getAppName", "native");
		if (!SDKSharePreference.getIsInit(appContext)) {
			return null;
		}
		return PlatformTools.getPackageName(appContext);
	}

	public Context getContext() {
		if (appContext == null) {
			Logger.i(logTag, "getContext mContext == null");
		}
		return appContext;
	}

	/**
	 * Maps the persisted status string onto the enum; NotLogin or any string it does not recognise
	 * gives NotLogin.
	 */
	public LoginStatus getLoginStatus() {
		GAUtils.submitEvent("game_call_sdkapi", "getLoginStatus", "native");
		Logger.i(logTag, "getLoginStatus  mLoginStatus = "
				+ SDKSharePreference.getPreferencesLoginStatus(appContext));
		if (SDKSharePreference.getPreferencesLoginStatus(appContext).equals(
				LoginStatus.AccountLogin.toString())) {
			return LoginStatus.AccountLogin;
		} else if (SDKSharePreference.getPreferencesLoginStatus(appContext)
				.equals(LoginStatus.GuestLogin.toString())) {
			return LoginStatus.GuestLogin;
		}
		return LoginStatus.NotLogin;
	}

	/**
	 * null both before init and when not logged in; otherwise the persisted login account.
	 */
	public String getLoginUin() {
		GAUtils.submitEvent("game_call_sdkapi", "getLoginUin", "native");
		if (!SDKSharePreference.getIsInit(appContext)) {
			return null;
		}

		String account = null;
		if (!SDKSharePreference.getPreferencesLoginStatus(appContext).equals(
				LoginStatus.NotLogin.toString())) {
			account = SDKSharePreference.getLoginAccount(appContext);
			Logger.i(logTag, "getLoginUin account = " + account);
			return account;
		}

		return account;
	}

	/**
	 * Returns the live map; the lock covers only reading the reference, so a caller that iterates
	 * it has to synchronize on it as well.
	 */
	public HashMap<String, MiscCallbackListener.OnPayProcessListener> getPayMap() {
		synchronized (payListenerMap) {
			return payListenerMap;
		}
	}

	/**
	 * The first listener stored for an order is kept; a repeated serial does not replace it.
	 */
	public void putPayMap(String orderId,
	                      MiscCallbackListener.OnPayProcessListener onPayProcessListener) {
		synchronized (payListenerMap) {
			if (!payListenerMap.containsKey(orderId)) {
				payListenerMap.put(orderId, onPayProcessListener);
			}
		}
	}

	public void deletePayMap(String orderId) {
		synchronized (payListenerMap) {
			if (payListenerMap.containsKey(orderId)) {
				payListenerMap.remove(orderId);
			}
		}
	}

	/**
	 * Takes the listener out and removes it under one lock, so a second call for the same order
	 * returns null.
	 */
	public MiscCallbackListener.OnPayProcessListener getPayMapCallback(String orderId) {
		synchronized (payListenerMap) {
			MiscCallbackListener.OnPayProcessListener payProcessListener = null;
			if (payListenerMap.containsKey(orderId)) {
				payProcessListener = payListenerMap.get(orderId);
				payListenerMap.remove(orderId);
			}
			return payProcessListener;
		}
	}

	/**
	 * Returns the live map; as with getPayMap, the lock covers only reading the reference.
	 */
	public HashMap<String, Context> getPayContextMap() {
		synchronized (payContextMap) {
			return payContextMap;
		}
	}

	/**
	 * The first Context stored for an order is kept; later puts with the same serial are ignored.
	 */
	public void putPayContextMap(String orderId, Context context) {
		synchronized (payContextMap) {
			if (!payContextMap.containsKey(orderId)) {
				payContextMap.put(orderId, context);
			}
		}
	}

	public void deletePayContextMap(String orderId) {
		synchronized (payContextMap) {
			if (payContextMap.containsKey(orderId)) {
				payContextMap.remove(orderId);
			}
		}
	}

	/**
	 * Take-and-remove overload keyed by order id; a second call for the same order returns null.
	 */
	public Context getPayContextMap(String orderId) {
		synchronized (payContextMap) {
			Context context = null;
			if (payContextMap.containsKey(orderId)) {
				context = payContextMap.get(orderId);
				payContextMap.remove(orderId);
			}
			return context;
		}
	}

	/**
	 * Loads the system config on demand when the version is still empty, so it works before init
	 * as long as appContext is set.
	 */
	public String getSDKVersion() {
		GAUtils.submitEvent("game_call_sdkapi", "getSDKVersion", "native");

		if (SDKConfig.SdkVersion.equals("")) {
			SDKConfig.loadSystemConfig(appContext);
		}
		Logger.i(logTag, "SdkVersion:" + SDKConfig.SdkVersion
				+ ",SdkStaticVersion:" + SDKConfig.SdkStaticVersion);
		return SDKConfig.SdkVersion;
	}

	/**
	 * null before init or when not logged in; otherwise the in-memory token, reloaded from
	 * preferences if it is empty.
	 */
	public String getSessionId() {
		GAUtils.submitEvent("game_call_sdkapi", "getSessionId", "native");
		Logger.i(logTag, "getSessionId");
		if (!SDKSharePreference.getIsInit(appContext)) {
			return null;
		}

		String sessionId = null;
		if (!SDKSharePreference.getPreferencesLoginStatus(appContext).equals(
				LoginStatus.NotLogin.toString())) {
			if (this.sessionId.equals("")) {
				this.sessionId = SDKSharePreference.getSessionID(appContext);
			}
			sessionId = this.sessionId;

			return sessionId;
		}
		return sessionId;
	}

	/**
	 * Sends the balance query with the current token; VirtualBalanceCallback gets the result, the
	 * start time and the context. Each early exit reports -1 with a null value.
	 */
	@Override
	public void getVirtualBalance(Context context,
	                              CallbackListener<Double> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, null);
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "getVirtualBalance", "native");
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/getGameCoinBalance.action", null, null);
		long startTime = System.currentTimeMillis();

		ensureConfigLoaded(appContext);

		if (callback == null || context == null) {
			if (callback != null) {
				callback.callback(-1, null);
			}
			return;
		}

		if (!PlatformTools.isInternetConnected(context)) {
			Logger.i(logTag, "getVirtualBalance no net");
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			callback.callback(-1, null);
			return;
		}

		if (!SDKSharePreference.getIsInit(context)) {
			callback.callback(-1, null);
			return;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		Logger.i(logTag, "getVirtualBalance do");
		CommPlatformImpl.getInstance().getVirtualBalance(sessionId,
				new VirtualBalanceCallback(this, callback, startTime, context));
	}

	/**
	 * Full initialization. It resets persisted flags, loads config, picks the app ID and key,
	 * builds the HTTP headers and sends the init request. It returns 0 only once the request has
	 * been sent; the final result reaches the listener through InitServerListener.
	 */
	@Override
	public int init(Activity activity, AppInfo appInfo,
	                OnInitCompleteListener listener) {
		GAUtils.submitEvent("sdk_init", TimeTools.getCurrentTime());
		GAUtils.submitEvent("game_call_sdkapi", "init", "native");

		// Records free memory as "RAM(..);ROM(..);SD(..)" for the analytics events that follow.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("RAM(")
				.append(MemoryUtils.getRamMemory(activity))
				.append(");")
				.append("ROM(")
				.append(MemoryUtils.getRomMemory(activity))
				.append(");")
				.append("SD(")
				.append(MemoryUtils.getSDCardMemory(activity))
				.append(")");
		GAUtils.setMemoryInfo(stringBuffer.toString());

		// A missing listener returns -5 with no callback; missing arguments report 1 to the
		// listener and also return -5.
		if (listener == null) {
			return -5;
		}

		if (activity == null || appInfo == null) {
			listener.finishInitProcess(1);
			return -5;
		}

		this.activity = activity;

		appContext = activity;
		// Resets persisted flags so this init starts from not initialised, not logged in and no
		// pending forced upgrade; nothing in this method sets the init flag back to true.
		SDKSharePreference.setIsInit(appContext, false);
		Logger.i(logTag, "SDKSharePreference.setIsTrace(mContext, false)");
		SDKSharePreference.setIsTrace(appContext, false);
		SDKSharePreference.setIsNeedDynamicForceUpgrade(appContext, false);
		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());

		RecordDataUtil.reportData(appContext, null, "/tpf/i/init.action", null,
				null);
		long startTime = System.currentTimeMillis();

		Logger.setLogCommonDir(Environment.getExternalStorageDirectory()
				.getPath() + "/GameSDK/loggers/");
		Logger.setLogCatable(true);

		// debugMode can only be true here if setDebugMode was called earlier, for example with
		// flag 1 before any Context was known.
		if (debugMode) {
			SDKSharePreference.setRunMode(appContext, "debug");
		} else {
			SDKSharePreference.setRunMode(appContext, "release");
		}


		// The system config is required: failure reports 1 and returns -5. A channel config
		// failure is only logged.
		if (-1 == SDKConfig.loadSystemConfig(activity)) {
			listener.finishInitProcess(1);
			Logger.i(logTag, "init loadSystemConfig fail");
			return -5;
		}

		if (-1 == SDKChannelConfig.loadSystemConfig(activity)) {
			Logger.i(logTag, "init loadChannelConfig fail");
		}

		GAUtils.setSDKVersion(getSDKVersion());

		// The package name is taken from appContext, which is the same activity at this point.
		activityManager = (ActivityManager) this.activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		packageName = appContext.getApplicationInfo().packageName;

		PlatformUtils.getInstance().setProgram(activity, 4);

		Log.setLogDir(Environment.getExternalStorageDirectory().getPath()
				+ "/GameSDK/Logger/");


		Log.isPrintLog = true;
		Log.setLogLevel(2);
		Log.initLog();

		if (initNdApp == null) {
			initNdApp = new InitNdApp();
		}
		initNdApp.setProjectID(SDKConfig.projectID);

		// appType 1 takes the ID and key from AppInfo and appType 2 from the channel config; any
		// other value leaves initNdApp without an app ID. The stored init app ID joins the project
		// ID and the app ID as text, so project "P" with app 123 gives "P123".
		if (SDKChannelConfig.appType == 1) {
			initNdApp.setAppId(appInfo.getAppId());
			initNdApp.setAppKey(appInfo.getAppKey());
			initNdApp.setNdVersionCheckStatus(appInfo.getVersionCheckStatus());

			SDKSharePreference.setInitAppId(activity,
					SDKConfig.projectID + String.valueOf(appInfo.getAppId()));
			SDKSharePreference.setAppid(activity, appInfo.getAppId());
			SDKSharePreference.setAppKey(activity, appInfo.getAppKey());

		} else if (SDKChannelConfig.appType == 2) {

			Logger.i(logTag, "SDKChannelConfig.appType == 2");
			// Integer.valueOf throws NumberFormatException when the channel AppId is not numeric,
			// and nothing here catches it.
			initNdApp.setAppId(Integer.valueOf(SDKChannelConfig.AppId));
			initNdApp.setAppKey(SDKChannelConfig.AppKey);

			SDKSharePreference.setInitAppId(activity,
					SDKConfig.projectID + SDKChannelConfig.AppId);
			SDKSharePreference.setAppid(activity,
					Integer.valueOf(SDKChannelConfig.AppId));
			SDKSharePreference.setAppKey(activity, SDKChannelConfig.AppKey);
		}

		// Headers are built before the network check, so they are ready for later calls even when
		// this init stops for lack of network.
		try {
			initHttpHeadConfig(appContext);
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag,
					"init initHttpHeadConfig exception e = ", e);
			listener.finishInitProcess(1);
			return -5;
		}

		// With no network the listener gets 2 and the method returns -1, without starting the init
		// request.
		if (!PlatformTools.isInternetConnected(appContext)) {
			PlatformTools.showToast(appContext, PlatformTools.NO_NETWORK);
			listener.finishInitProcess(2);
			Logger.i(logTag, "init NO Network");
			return -1;
		}

		InitModel initModel = buildInitModel(appContext);

		// On first use the webview cache service starts through ProxyService even when an init is
		// already in progress.
		if (SDKSharePreference.getIsFirstUse(appContext)) {
			Logger.i(logTag, "ProxyWebViewService cache start");
			Intent intent = new Intent();
			intent.setClass(appContext, ProxyService.class);
			intent.putExtra("extra.class", webViewLoadServiceClass);
			appContext.startService(intent);
		}

		// The in-progress check comes after all local setup, so a repeated init still resets the
		// flags and rebuilds the headers before returning -1.
		if (initInProcess) {
			Logger.i(logTag, "init is process");
			return -1;
		}

		initInProcess = true;

		CommPlatformImpl.getInstance().initServer(initModel,
				new InitServerListener(this, listener, startTime));

		return 0;
	}

	/**
	 * Maps server failure codes to listener codes: 20001 becomes -2001, 20002 becomes -8, and any
	 * other code becomes 1.
	 */
	void initFailure(int code, OnInitCompleteListener listener) {
		Logger.i(logTag, "init  initFailure code = " + code);
		if (code == 20001) {
			listener.finishInitProcess(-2001);
		} else if (code == 20002) {
			listener.finishInitProcess(-8);
		} else {
			listener.finishInitProcess(1);
		}
	}

	/**
	 * Synchronous payment: uses the pay.action page (payType 0) and reports through
	 * UniPayOperationCallback. With a pending upgrade, the listener gets -18003.
	 */
	public int UniPay(BuyInfo buyInfo, Context context,
	                  MiscCallbackListener.OnPayProcessListener payProcessListener) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			payProcessListener.finishPayProcess(-18003);
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "UniPay", "native");
		RecordDataUtil.reportData(appContext, null, "/tpf/i/pay.action", null, null);
		long startTime = System.currentTimeMillis();

		return uniPayInternal(buyInfo, context, payProcessListener,
				0,
				new UniPayOperationCallback(this, startTime, buyInfo, payProcessListener));
	}

	@Override
	public int UniPayAsyn(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener) {
		return uniPayAsyn(buyInfo, context, listener);
	}

	/**
	 * Asynchronous payment: identical to UniPay apart from the payasyn.action page (payType 1) and
	 * UniPayAsyncOperationCallback.
	 */
	public int uniPayAsyn(BuyInfo buyInfo, Context context,
	                      MiscCallbackListener.OnPayProcessListener payProcessListener) {

		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			payProcessListener.finishPayProcess(-18003);
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "uniPayAsyn", "native");
		RecordDataUtil.reportData(appContext, null, "/tpf/i/payasyn.action", null,
				null);
		long startTime = System.currentTimeMillis();

		return uniPayInternal(buyInfo, context, payProcessListener,
				1,
				new UniPayAsyncOperationCallback(this, startTime, buyInfo, payProcessListener));
	}

	/**
	 * Shared checks for both pay modes, ending in startPay either now or after initSimple through
	 * PayInitCallback. The forced-upgrade check repeats the one in the caller.
	 */
	private int uniPayInternal(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener payProcessListener, int payType, OperationCallback listener) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			payProcessListener.finishPayProcess(-18003);
			return -1;
		}

		// Missing arguments return -5 without calling the listener; the network and parameter
		// checks below also report only through the return value.
		if (payProcessListener == null || context == null || buyInfo == null) {
			Logger.i(logTag, "uniPay in param invalid");
			return -5;
		}
		if (!PlatformTools.isInternetConnected(context)) {
			Logger.i(logTag, "uniPay NO Network");
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			return -1;
		}
		// For example, price 0.5 with count 3 passes, while count 0, a price of 0.005, or price
		// 10000 with count 101 (a total of 1,010,000) returns -5.
		if (buyInfo.getSerial() == null || "".equals(buyInfo.getSerial())
				|| buyInfo.getCount() < 1
				|| buyInfo.getProductOrginalPrice() < minPrice || buyInfo.getProductPrice() < minPrice || buyInfo.getProductPrice() * buyInfo.getCount() > 1000000) {
			Logger.i(logTag, "uniPay param check error");
			return -5;
		}
		// A token whose stored expiry time has passed is wiped, so the reload below gives the
		// empty string and the pay page is opened without a stale token.
		long expiresTime = SDKSharePreference.getExpiresTime(context);

		if (!sessionId.equals("") && System.currentTimeMillis() >= expiresTime) {
			Logger.i(logTag, "refreshSession  unExpiresSession");
			clearSession();
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		ensureConfigLoaded(appContext);

		if (operationLocked) {
			Logger.i(logTag, "operationLocked return");
			return -1;
		}

		// The lock is taken before the init check, so it stays held across the initSimple round
		// trip as well.
		operationLocked = true;
		Logger.i(logTag, "operationLock");
		if (!SDKSharePreference.getIsInit(context)) {
			initSimple(new PayInitCallback(this, buyInfo, context,
					payProcessListener, payType, listener));
			return 0;
		}

		startPay(buyInfo, context, payProcessListener, payType, listener);
		return 0;
	}

	/**
	 * Opens the payment webview. It stores the listener and context under the order serial first,
	 * so the page's outcome can be matched back to them, then builds the page URL.
	 */
	final void startPay(BuyInfo buyInfo, Context context,
	                    MiscCallbackListener.OnPayProcessListener payProcessListener, int payType,
	                    OperationCallback callback) {
		putPayMap(buyInfo.getSerial(), payProcessListener);
		putPayContextMap(buyInfo.getSerial(), context);

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		StringBuffer url = new StringBuffer();
		url.append(ServerUrl.getPortalONEHttpsAddr());
		if (payType == 0) {
			url.append("/tpf/i/pay.action");
		} else if (payType == 1) {
			url.append("/tpf/i/payasyn.action");
		}
		// The URL holds the token, init app ID and SIM number, the URL-encoded order ID, goods
		// name and description, and raw numeric goods ID, price, original price and count.
		url.append("?token=").append(sessionId);
		url.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));
		url.append("&simMsisdn=").append(PlatformTools.getSimCardNumber(appContext));
		// If encoding fails, for example on a null serial, the exception is caught after
		// "&orderID=" is already appended, so the parameter goes out empty and the error is logged
		// and tagged.
		try {
			url.append("&orderID=").append(URLEncoder.encode(buyInfo.getSerial(), "utf-8"));
		} catch (Exception e) {
			Logger.e(logTag, "e = ", e);
			RichMobTracker.tagCaughtException(context, e, true);
		}
		url.append("&goodsID=").append(buyInfo.getProductId());
		try {
			url.append("&goodsName=").append(URLEncoder.encode(buyInfo.getProductName(), "utf-8"));
		} catch (Exception e) {
			Logger.e(logTag, "e = ", e);
			RichMobTracker.tagCaughtException(context, e, true);
		}
		url.append("&price=").append(buyInfo.getProductPrice());
		url.append("&originalPrice=").append(buyInfo.getProductOrginalPrice());
		url.append("&count=").append(buyInfo.getCount());
		try {
			url.append("&desc=").append(URLEncoder.encode(buyInfo.getPayDescription(), "utf-8"));
		} catch (Exception e) {
			Logger.e(logTag, "e = ", e);
			RichMobTracker.tagCaughtException(context, e, true);
		}

		TelephonyManager teleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// simCardStatus is 1 only when the SIM state is SIM_STATE_READY; every other state, such
		// as absent or locked, sends 0.
		if (teleManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			Logger.i(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
			url.append("&simCardStatus=").append("1");
		} else {
			Logger.i(logTag, "getSimState != TelephonyManager.SIM_STATE_UNREADY");
			url.append("&simCardStatus=").append("0");
		}

		intent.putExtra("extra.class", webviewActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		bundle.putBoolean("isPay", true);
		intent.putExtras(bundle);
		appContext.startActivity(intent);

		// The operation callback is handed to WebviewActivity through its static setter after
		// startActivity, replacing any callback an earlier page left there.
		WebviewActivity.setNdCommCallback(callback);
	}

	/**
	 * Turns debug mode on: whenever the stored run mode is already "debug", every call enables it
	 * whatever the flag, and a flag of 0 never turns it off.
	 */
	@Override
	public void setDebugMode(int debugFlag) {

		GAUtils.submitEvent("game_call_sdkapi", "setDebugMode", "native");
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.setDebugModel " + debugFlag, null, null);

		String model = SDKSharePreference.getRunMode(appContext);
		Logger.i(logTag, "setDebugMode model = " + model + " nFlag = "
				+ debugFlag);
		if (model.equals("debug")) {
			debugMode = true;
		} else {
			// Before any Context is known, only the field is set, and init then stores "debug".
			// With a Context, the mode is stored and the system config reloaded at once.
			if (1 == debugFlag && appContext == null) {
				debugMode = true;
			}

			if (1 == debugFlag && appContext != null) {
				SDKSharePreference.setRunMode(appContext, "debug");
				SDKConfig.loadSystemConfig(appContext);
				debugMode = true;
			}
		}
	}

	/**
	 * Guest login. A stored login of another kind wipes the session, then a GuestLoginModel goes
	 * to guestLogin, possibly after initSimple. This flow does not take operationLocked.
	 */
	@Override
	public void loginEx(Context context, MiscCallbackListener.OnLoginProcessListener callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.finishLoginProcess(-1);
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "loginEx", "native");

		if (callback == null) {
			return;
		}
		if (!PlatformTools.isInternetConnected(appContext)) {
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			callback.finishLoginProcess(-1);
			return;
		}

		int loginType = SDKSharePreference.getLoginAccountType(context);
		if (loginType != SDKSharePreference.LOGIN_EX_TYPE) {
			clearSession();
		}
		Logger.i(logTag, "ndLoginEx loginType = " + loginType);

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		ensureConfigLoaded(appContext);

		// The model records sessionId and the init app ID now, so when init has not completed,
		// GuestLoginInitCallback later sends these values, not ones read after initSimple.
		GuestLoginModel glm = new GuestLoginModel();
		glm.sessionId = sessionId;
		glm.appID = SDKSharePreference.getInitAppID(appContext);
		glm.versionCode = PlatformTools.getPackageVersionName(context);

		if (!SDKSharePreference.getIsInit(context)) {
			initSimple(new GuestLoginInitCallback(this, context, callback, glm));
			return;
		}
		guestLogin(context, callback, glm);
	}

	/**
	 * Does nothing; the listener is not stored.
	 */
	@Override
	public void setOnSwitchAccountListener(
			MiscCallbackListener.OnSwitchAccountListener onSwitchAccountListener) {
	}

	/**
	 * Always returns true; setRestartWhenSwitchAccount does not change this.
	 */
	@Override
	public boolean isRestartWhenSwitchAccount() {
		return true;
	}

	@Override
	public void setRestartWhenSwitchAccount(boolean restart) {
	}

	/**
	 * Stores the orientation in preferences only when it is within 0..2 and a Context is known;
	 * otherwise the call does nothing.
	 */
	@Override
	public void setScreenOrientation(int orientation) {
		GAUtils.submitEvent("game_call_sdkapi", "setScreenOrientation", "native");
		RecordDataUtil.reportData(appContext, null, "Commplatform.setScreenOrientation " + orientation, null, null);
		if (orientation > SCREEN_ORIENTATION_AUTO
				|| orientation < SCREEN_ORIENTATION_PORTRAIT) {
			return;
		}

		if (appContext == null) {
			return;
		}

		SDKSharePreference.setScreenOrientation(appContext, orientation);

	}

	/**
	 * Shows the pause screen when pause ads (type 1) are stored; otherwise it calls onComplete at
	 * once so the game can go on.
	 */
	@Override
	public void pause(PageCallbackListener.OnPauseCompleteListener finishListener) {
		if (appContext == null) {
			appContext = finishListener.getContext();
		}

		// With a forced upgrade pending, onComplete is still called so the game is not left
		// waiting.
		if (jumpToForceUpgrade(false)) {
			finishListener.onComplete();
			return;
		}

		GAUtils.submitEvent("game_call_sdkapi", "pause", "native");
		RecordDataUtil.reportData(appContext, null, "Commplatform.pause",
				null, null);

		if (finishListener == null) {
			return;
		}

		ArrayList<AdShowModel> models = AdPicTableAdapter.queryByAdType(
				appContext, 1);
		if (models != null && !models.isEmpty()) {
			Logger.d(logTag, "get pause ads");
		} else {
			Logger.d(logTag, "not get pause ads");
			finishListener.onComplete();
			return;
		}

		// onComplete is then left to PauseActivity, which gets the listener through its static
		// setter after the launch.
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		intent.putExtra("extra.class", pauseActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("gstorePackageName", SDKSharePreference.getGstorePackageName(appContext));
		intent.putExtras(bundle);
		appContext.startActivity(intent);
		PauseActivity.setPauseCompleteListener(finishListener);
	}

	/**
	 * Opens recharge or record pages. Each page needs an account login: without one the login page
	 * opens first with a callback that continues later. The return value reflects only the login
	 * state.
	 */
	@Override
	public int enterSetting(SetEnum setEnum, Context context) {

		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "enterSetting", "native");
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.enterSetting " + setEnum.name(), null, null);

		ensureConfigLoaded(appContext);

		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.i(logTag, "ndEnterSetting NO Network");
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			return -11;
		}

		if (appContext == null || !SDKSharePreference.getIsInit(appContext)) {
			return -11;
		}

		if (setEnum == SetEnum.RECHARGE) {

			if (getLoginStatus() != LoginStatus.AccountLogin) {
				Logger.i(logTag, "RECHARGE not logined");
				PlatformTools.showToast(context, PlatformTools.NO_LOGIN);
				// The login page opens with loginForPay set to true, and RechargeLoginCallback
				// picks up the recharge once login completes.
				openLoginPage(true, new RechargeLoginCallback(this));
			} else {
				Logger.i(logTag, "RECHARGE logined");

				if (sessionId.equals(""))
					sessionId = SDKSharePreference.getSessionID(context);

				Intent reChargeIntent = new Intent();
				reChargeIntent.setClass(context, ProxyActivity.class);
				reChargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				StringBuffer url = new StringBuffer();
				url.append(ServerUrl.getPortalONEHttpsAddr()).append("/tpf/i/recharge.action");
				url.append("?token=").append(sessionId);
				Logger.i(logTag, "RECHARGE url = " + ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/recharge.action");
				reChargeIntent.putExtra("extra.class", webviewActivityClass);

				Bundle bundle = new Bundle();
				bundle.putString("url", url.toString());
				bundle.putBoolean("isPay", true);
				reChargeIntent.putExtras(bundle);

				context.startActivity(reChargeIntent);

				// The recharge page reports to no listener, so the callback an earlier flow left
				// on WebviewActivity is cleared.
				WebviewActivity.setNdCommCallback(null);
			}
		} else if (setEnum == SetEnum.RECHARGE_RECORDS) {
			if (getLoginStatus() != LoginStatus.AccountLogin) {
				// queryType 1 picks recharge records and 2 consumption records in the
				// queryConsumption.action page.
				requireLoginForRecords(context, 1); // queryType=1 for RECHARGE_RECORDS

			} else {
				openRecordsPage(context, 1);  // queryType=1 for RECHARGE_RECORDS
			}
		} else if (setEnum == SetEnum.CONSUME_RECORDS) {
			if (getLoginStatus() != LoginStatus.AccountLogin) {
				requireLoginForRecords(context, 2); // queryType=2 for CONSUME_RECORDS
			} else {
				openRecordsPage(context, 2); // queryType=2 for CONSUME_RECORDS
			}
		}

		// Returns 0 only when an account login is stored at this point; before the login page
		// finishes, this gives -11.
		if (SDKSharePreference.getPreferencesLoginStatus(appContext)
				.equals(LoginStatus.AccountLogin.toString())) {
			return 0;
		}
		return -11;
	}

	/**
	 * If an auto-login account is stored, AutoLoginActivity handles it and AutoLoginCallback2 gets
	 * the result; otherwise the account login webview opens.
	 */
	void autoLogin(
			MiscCallbackListener.OnLoginProcessListener processListener) {
		if (!SDKSharePreference.getAutoLoginAccount(appContext).equals("")) {
			RecordDataUtil.reportData(appContext, null,
					"/tpf/i/autoLogin.action", null,
					null);
			long startTime = System.currentTimeMillis();
			Logger.i(logTag, "AutoLogin process");

			Intent intent = new Intent();
			intent.setClass(appContext, ProxyActivity.class);
			intent.putExtra("extra.class", autoLoginActivityClass);
			appContext.startActivity(intent);
			AutoLoginActivity.setCallback(new AutoLoginCallback2(this, processListener, startTime));

		} else {
			Logger.i(logTag, "No Auto Login");
			startAccountLogin(processListener);
		}
	}

	/**
	 * Opens the login page with loginForPay set to false and hands its result to
	 * AccountLoginOperationCallback together with the start time.
	 */
	void startAccountLogin(
			MiscCallbackListener.OnLoginProcessListener processListener) {
		RecordDataUtil.reportData(appContext, null, "/tpf/i/loginPage.action",
				null, null);
		long startTime = System.currentTimeMillis();

		openLoginPage(false, new AccountLoginOperationCallback(this,
				processListener, startTime));
	}

	/**
	 * Sends the same initServer request as init but skips the local setup, on the assumption that
	 * config and headers are already loaded. If an init is in flight it returns at once and cb is
	 * not called.
	 */
	private void initSimple(final InitSimpleCallBack cb) {

		if (initInProcess) {
			Logger.i(logTag, "initSimple is process");
			return;
		}

		initInProcess = true;
		InitModel initModel = buildInitModel(appContext);

		RecordDataUtil.reportData(appContext, null, "/tpf/i/init.action", null,
				null);
		long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().initServer(initModel,
				new InitSimpleListener(this, cb, startTime));
	}

	/**
	 * Sends the guest login request and hands the response to GuestLoginCallbackHandler along with
	 * the context and listener.
	 */
	void guestLogin(Context context,
	                        MiscCallbackListener.OnLoginProcessListener processListener, GuestLoginModel glm) {
		RecordDataUtil.reportData(appContext, null, "/tpf/i/guestLogin.action",
				null, null);
		long startTime = System.currentTimeMillis();

		CommPlatformImpl.getInstance().ndLoginEx(glm, new GuestLoginCallbackHandler(this, startTime, context, processListener));
	}

	/**
	 * Opens the game-coin purchase page. Without an account login it opens the login page with
	 * LoginPageCompleteListener, which carries the order, and returns -1.
	 */
	int startCoinPurchase(String orderId, int price,
	                              String gameCoinDescription, Context context) {

		if (getLoginStatus() != LoginStatus.AccountLogin) {
			Logger.i(logTag, "ndUniPayForCoin not logined");
			PlatformTools.showToast(context, PlatformTools.NO_LOGIN);
			openLoginPage(true, new LoginPageCompleteListener(this, orderId,
					price, gameCoinDescription));
			return -1;
		}
		Logger.i(logTag, "ndUniPayForCoin logined");

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		StringBuffer url = new StringBuffer();
		url.append(ServerUrl.getPortalONEHttpsAddr()).append(
				"/tpf/i/buyGameCoin.action");
		url.append("?token=").append(sessionId);
		// orderId goes in as given, while the description goes through Uri.encode, which writes a
		// space as %20; startPay's URLEncoder writes it as "+".
		url.append("&orderID=").append(orderId);
		url.append("&fee=").append(price);

		url.append("&desc=").append(Uri.encode(gameCoinDescription));

		Logger.i(logTag, "ndUniPayForCoin url = " + ServerUrl.getPortalONEHttpsAddr() + "/tpf/i/buyGameCoin.action");
		intent.putExtra("extra.class", webviewActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		bundle.putBoolean("isPay", true);
		intent.putExtras(bundle);
		appContext.startActivity(intent);

		// UnlockOperationCallback is registered for the coin page after the launch.
		WebviewActivity.setNdCommCallback(new UnlockOperationCallback(this));
		return 0;
	}

	/**
	 * Launches the update screen first and then registers UpdateCompleteListener with it, carrying
	 * the init listener and result.
	 */
	void showUpdateDialog(InitResultModel irm, UpdateUiInfo updateInfo,
	                              OnInitCompleteListener listener) {
		UpdateCompleteListener callback =
				new UpdateCompleteListener(this, listener, irm);

		openUpdateActivity(updateInfo);

		UpdateActivity.setNdCommCallback(callback);
	}

	/**
	 * Passes every UpdateUiInfo field the update screen needs as Bundle extras: mandatory flag,
	 * source, patch and full URLs, hashes, sizes and version code.
	 */
	void openUpdateActivity(UpdateUiInfo updateInfo) {
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		intent.putExtra("extra.class", updateActivityClass);
		Logger.i(logTag, "updateInfo = " + updateInfo.toString());

		Bundle bundle = new Bundle();
		bundle.putInt("mandatoryUpdate", updateInfo.getMandatoryUpdate());
		bundle.putBoolean("isFromSetting", updateInfo.isFromSetting());
		bundle.putString("patchURL", updateInfo.getPatchURL());
		bundle.putString("hash", updateInfo.getHash());
		bundle.putString("url", updateInfo.getUrl());
		bundle.putString("baseHash", updateInfo.getBaseHash());
		bundle.putLong("patchSize", updateInfo.getPatchSize());
		bundle.putLong("appSize", updateInfo.getAppSize());
		bundle.putString("verCode", updateInfo.getVerCode());
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		appContext.startActivity(intent);
	}

	/**
	 * Opens the login webview. The URL carries the token, app ID, version, SIM number and SIM
	 * state, and a random value; callback is registered after the launch.
	 */
	private void openLoginPage(boolean isPay, OperationCallback callback) {
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}

		StringBuffer url = new StringBuffer();
		Logger.d(logTag, "login ServerUrl.getPortalONEHttpsAddr()="
				+ ServerUrl.getPortalONEHttpsAddr());
		url.append(ServerUrl.getPortalONEHttpsAddr()).append(
				"/tpf/i/loginPage.action");
		url.append("?token=").append(sessionId);
		url.append("&appID=").append(SDKSharePreference.getInitAppID(appContext));

		url.append("&versionCode=").append(PlatformTools.getPackageVersionName(appContext));
		url.append("&simMsisdn=").append(PlatformTools.getSimCardNumber(appContext));
		// autoLoginFlag is always 0 here; the auto-login path goes through AutoLoginActivity
		// instead.
		url.append("&autoLoginFlag=").append(0);

		TelephonyManager teleManager = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (teleManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			Logger.i(logTag, "getSimState = TelephonyManager.SIM_STATE_READY");
			url.append("&simCardStatus=").append("1");
		} else {
			Logger.i(logTag,
					"getSimState != TelephonyManager.SIM_STATE_READY");
			url.append("&simCardStatus=").append("0");
		}

		// The random parameter is the hex text of 48 bytes from generateRandomBytes, URL-encoded.
		try {
			byte[] random = generateRandomBytes();
			url.append("&random=").append(
					URLEncoder.encode(AES.bytesToHex(random), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag, "e = ", e);
		}

		intent.putExtra("extra.class", webviewActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		// loginForPay tells the page whether this login interrupts a pay, recharge, record or coin
		// flow.
		bundle.putBoolean("loginForPay", isPay);
		intent.putExtras(bundle);
		appContext.startActivity(intent);

		WebviewActivity.setNdCommCallback(callback);
	}

	/**
	 * Collects the app, device and SDK fields sent with initServer. It reads the activity field
	 * for display metrics, so init or ensureConfigLoaded must have set activity first.
	 */
	private InitModel buildInitModel(Context context) {
		InitModel initModel = new InitModel();

		initModel.netType = PlatformTools.getNetType(context);

		if (initNdApp != null) {
			initModel.appID = initNdApp.getInitAppID();
			initModel.appKey = initNdApp.getAppKey();
		} else {
			initModel.appID = SDKSharePreference.getInitAppID(context);
			initModel.appKey = SDKSharePreference.getAppKey(context);
		}
		String version = PlatformTools.getPackageVersionName(context);
		initModel.packageName = PlatformTools.getPackageName(context);
		// The signing certificate bytes are sent as lowercase hex.
		initModel.signatures = AES.bytesToHex(
				PlatformTools.getAppSignatures(context)).toLowerCase();
		initModel.appVersion = version;

		initModel.sdkVersion = getSDKVersion();
		initModel.sdkType = CommPlatformImpl.getInstance().getSDKType();

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The resolution is written as width*height, for example 1080*1920, and also saved in
		// preferences.
		initModel.resolution = dm.widthPixels + "*" + dm.heightPixels;
		SDKSharePreference.setResolution(context, initModel.resolution);
		initModel.vendor = Build.MANUFACTURER;
		initModel.appType = SDKChannelConfig.appType;

		initModel.model = Build.MODEL;
		initModel.osVersion = Build.VERSION.RELEASE;
		initModel.imei = "";
		// Only a 15-character device ID is sent as imei; a MAC address or generated id leaves it
		// empty.
		if (deviceId.length() == 15) {
			initModel.imei = deviceId;
		}
		initModel.sdkStaticVersion = getSdkStaticVersion();
		// A non-numeric TestFlag is logged and ignored, leaving testFlag at its default.
		if (SDKConfig.TestFlag != null ) {
			if (!SDKConfig.TestFlag.equals("")) {
				try {
					initModel.testFlag = Integer.valueOf(SDKConfig.TestFlag);
				} catch (Exception e){
					e.printStackTrace();
				}
			}

		}

		initModel.adTimeStamp = SDKSharePreference.getADTimeStamp(appContext);

		return initModel;
	}

	/**
	 * Builds the static HTTP headers that every later request carries; ensureConfigLoaded calls it
	 * again whenever the device identifier header is empty.
	 */
	private void initHttpHeadConfig(Context context) throws UnsupportedEncodingException {
		TelephonyManager tm = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		// Device ID fallback order: telephony device ID, then the Wi-Fi MAC address, then a random
		// hex id stored in preferences so it stays the same between runs.
		deviceId = tm.getDeviceId();
		subscriberId = tm.getSubscriberId();

		if (deviceId == null || deviceId.equals("")) {
			try {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				deviceId = info.getMacAddress();
			} catch (Exception e) {
				Logger.e(logTag, "mac = ", e);
			}
		}

		if (deviceId == null || deviceId.equals("")) {
			String uuid = SDKSharePreference.getUuidImei(context);
			if (uuid.equals("")) {
				uuid = AES.bytesToHex(generateRandomBytes());
				SDKSharePreference.setUuidImei(context, uuid);
			}
			deviceId = uuid;
		}

		if (subscriberId == null) {
			subscriberId = "";
		}

		// The identifier header is the lowercase hex SHA-256 of project ID + device ID +
		// subscriber ID, so it stays stable while those three inputs do.
		String x_hw_dev = SDKConfig.projectID + deviceId + subscriberId;

		HttpHeadConfig.setX_hw_dev_identifier(AES.bytesToHex(
				new Sha256().digestByOriginal(x_hw_dev
						.getBytes("utf-8")))
				.toLowerCase());

		HttpHeadConfig.setX_hw_user_id(SDKSharePreference
				.getPhoneNumber(context));

		// 1：游客 2：注册用户
		LoginStatus loginStat = this.getLoginStatus();
		// User type header: "2" for an account login and "1" for guest or not logged in, per the
		// comment above.
		if (loginStat == LoginStatus.AccountLogin) {
			HttpHeadConfig.setUserType("2");
		} else {
			HttpHeadConfig.setUserType("1");
		}
		// Metrics come from the activity field, else from casting context; if both fail, dm keeps
		// its zero defaults and the resolution is saved as "0*0".
		DisplayMetrics dm = new DisplayMetrics();
		if (activity != null) {

			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		} else {
			try {
				Logger.i(logTag, "mActivity == NULL");
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
			} catch (Exception e) {
				Logger.e(logTag, "getMetrics exception = ", e);
			}
		}

		SDKSharePreference.setResolution(context,
				dm.widthPixels + "*" + dm.heightPixels);
		// The header reads the resolution back from preferences through appContext, not from dm
		// directly.
		HttpHeadConfig.setX_hw_resolution(SDKSharePreference
				.getResolution(appContext));
		HttpHeadConfig.setX_hw_density(dm.densityDpi);
		HttpHeadConfig.setX_hw_project(SDKConfig.projectID);

		// Channel config values take precedence; otherwise the sub-project ID from
		// readSubProjectIdConfig is used, and if that is null no header is set.
		if (SDKChannelConfig.subProjectID != null && !"".equals(SDKChannelConfig.subProjectID)) {
			HttpHeadConfig.setX_hw_subproject(SDKChannelConfig.subProjectID);
		} else {
			String subProjectID = PlatformTools.readSubProjectIdConfig(context);
			if (subProjectID != null) {
				Logger.i(logTag, "HttpHeadConfig.setX_hw_subproject(subProjectID) = " + subProjectID);
				HttpHeadConfig.setX_hw_subproject(subProjectID);
			}
		}

		HttpHeadConfig.setPortalONEPwd(SDKConfig.portalOnePwd);
		// Same precedence for the channel: the channel config value, else the first entry that
		// readConfig returns.
		if (SDKChannelConfig.channel != null
				&& !"".equals(SDKChannelConfig.channel)) {
			HttpHeadConfig.setChannel(SDKChannelConfig.channel);
		} else {
			ArrayList<String> channel = PlatformTools.readConfig(context);
			if (channel != null && channel.size() >= 1) {
				Logger.i(logTag, "HttpHeadConfig.setChannel(channel.get(0)) = " + channel.get(0));
				HttpHeadConfig.setChannel(channel.get(0));
			}
		}

		// The user agent has the form "SDK/<sdk version> Android/<OS release>".
		String userAgent = "SDK/" + getSDKVersion() + " Android/"
				+ android.os.Build.VERSION.RELEASE;
		HttpHeadConfig.setX_hw_ua(userAgent);
	}

	/**
	 * Fills 48 bytes from a SHA1PRNG instance seeded with the current time plus a fixed offset;
	 * used for the login page's random parameter and the fallback device id.
	 */
	private byte[] generateRandomBytes() {
		long timeSeed = System.currentTimeMillis();
		long seedOffset = 123456;
		byte[] randomBytes = new byte[48];
		SecureRandom securityRandom;
		try {
			securityRandom = SecureRandom.getInstance(
					"SHA1PRNG");
			securityRandom.setSeed(timeSeed + seedOffset);
			securityRandom.nextBytes(randomBytes);
		} catch (NoSuchAlgorithmException e) {
			Logger.e(logTag, "e = ", e);
		}
		// toString on a byte array logs its type and identity hash, not the bytes.
		Logger.i(logTag, "getSecurityRandom = " + randomBytes.toString());
		return randomBytes;
	}

	/**
	 * Flushes active records from the stored start time up to now, moves the start time forward,
	 * and empties the table right after the send request is issued.
	 */
	class ActiveRecordThread implements Runnable {
		@Override
		public void run() {
			String startTime = SDKSharePreference.getStartTime(appContext);
			String endTime = TimeTools.getCurrentTime();
			saveActiveRecords(startTime, endTime);
			SDKSharePreference.setActiveRecordStartTime(appContext, endTime);

			ActiveRecordTableAdapter.clearActiveRecord(appContext);

		}
	}

	/**
	 * Sends the stored operation statistics as one or two ActiveRecordModel requests, cut at the
	 * next-day boundary. Timestamps are numeric strings; any that cannot be parsed count as 0.
	 */
	private void saveActiveRecords(String startTime, String endTime) {
		List<OprStaticsModel> oprStaticsModels = ActiveRecordTableAdapter
				.query(appContext);

		if (oprStaticsModels.isEmpty()) {
			return;
		}

		ActiveRecordModel arm = new ActiveRecordModel();
		arm.msisdn = PlatformTools.getSimCardNumber(appContext);

		String nextDay = TimeTools.getNextDay();

		String updateTime0 = oprStaticsModels.get(0).updateTime;
		String updateTimeLast = oprStaticsModels.get(
				oprStaticsModels.size() - 1).updateTime;

		long nextDayTime = 0;
		if (!StringProcess.isNullText(nextDay)) {
			try {
				nextDayTime = Long.parseLong(nextDay);
			} catch (NumberFormatException e) {
			}
		}

		long updateT0 = 0;
		if (!StringProcess.isNullText(updateTime0)) {
			try {
				updateT0 = Long.parseLong(updateTime0);
			} catch (NumberFormatException e) {
			}
		}

		long updateTLast = 0;
		if (!StringProcess.isNullText(updateTimeLast)) {
			try {
				updateTLast = Long.parseLong(updateTimeLast);
			} catch (NumberFormatException e) {
			}
		}

		// Example: first 100, last 200, next day 300 sends one record over the given times; first
		// 100, next day 150, last 200 splits at 150; a single record or a non-ascending range
		// falls to the final branch.
		if (updateT0 <= updateTLast && updateT0 < updateTLast
				&& updateTLast < nextDayTime) {
			// Missing start or end times fall back to the first and last record times.
			if (StringProcess.isNullText(endTime)) {
				endTime = updateTimeLast;
			}

			if (StringProcess.isNullText(startTime)) {
				startTime = updateTime0;
			}

			arm.startTime = startTime;
			arm.stopTime = endTime;
			arm.oprStaticsList = oprStaticsModels;
			sendActiveRecord(arm);
		} else if (updateT0 < nextDayTime && nextDayTime < updateTLast) {
			// records span into the next day: send them in two parts
			List<OprStaticsModel> beforeList = new ArrayList<OprStaticsModel>();
			List<OprStaticsModel> afterList = new ArrayList<OprStaticsModel>();
			for (OprStaticsModel oprStaticsModel : oprStaticsModels) {
				long updateTemp = 0;
				try {
					updateTemp = Long.parseLong(oprStaticsModel.updateTime);
				} catch (NumberFormatException e) {
				}

				// A record stamped exactly at the next-day boundary goes into the second (after)
				// group.
				if (updateTemp < nextDayTime) {
					beforeList.add(oprStaticsModel);
				} else {
					afterList.add(oprStaticsModel);
				}
			}

			arm.startTime = startTime;
			arm.stopTime = nextDay;
			arm.oprStaticsList = beforeList;
			sendActiveRecord(arm);

			arm.startTime = nextDay;
			arm.stopTime = updateTimeLast;
			arm.oprStaticsList = afterList;
			sendActiveRecord(arm);
		} else {
			// Here the record times themselves set the window, and the given start and end are not
			// used.
			arm.startTime = updateTime0;
			arm.stopTime = updateTimeLast;
			arm.oprStaticsList = oprStaticsModels;
			sendActiveRecord(arm);
		}
	}

	/**
	 * ActiveRecordListener gets the response; nothing here waits for it.
	 */
	private void sendActiveRecord(ActiveRecordModel arm) {
		CommPlatformImpl.getInstance().activeRecord(arm, new ActiveRecordListener(this));
	}

	private void sendRecordData(RecordDataReqModel reqModel) {
		CommPlatformImpl.getInstance().recordData(reqModel, new RecordDataListener(this));
	}

	/**
	 * Sends the order check with the current token; CallbackRunnerHolder gets the response for the
	 * boolean result.
	 */
	void queryPayOrder(String orderId, Context context,
	                           CallbackListener<Boolean> callback) {
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/getOrder.action", null, null);
		long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().checkPaySuccess(orderId, sessionId,
				SDKSharePreference.getInitAppID(context),
				new CallbackRunnerHolder(this, callback, context, startTime));
	}

	/**
	 * Sends the same server check as queryPayOrder, but hands the response to
	 * SearchPayResultCallback so the caller gets a full PayResultInfo.
	 */
	void queryPayResult(String orderSerial, Context context,
	                            CallbackListener<PayResultInfo> callback) {
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/getOrder.action", null, null);
		long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().checkPaySuccess(orderSerial, sessionId,
				SDKSharePreference.getInitAppID(appContext),
				new SearchPayResultCallback(this, callback, context, startTime));
	}

	/**
	 * Maps check failures: 20602 becomes -19032, 9993 to 9995 become -18003, 9999 becomes -1, and
	 * any other code -10; the value is always null.
	 */
	void handleCheckPayError(CallbackListener<Boolean> callback, int code) {
		if (code == 20602) {
			callback.callback(-19032, null);
		} else if (code != 9993 && code != 9994 && code != 9995) {
			if (code == 9999) {
				callback.callback(-1, null);
			} else {
				callback.callback(-10, null);
			}
		} else {
			callback.callback(-18003, null);
		}
	}

	/**
	 * Calls back only when operResultCode is 0; order status 1 gives (0, true), 3 gives -4004, and
	 * 2 or any other status gives -18003 with false.
	 */
	void handleCheckPayResult(CallbackListener<Boolean> callback, CheckPayResultModel result) {
		if (result.operResultCode == 0) {
			if (result.orderInfo.orderStatus == 1) {
				callback.callback(0, true);
			} else if (result.orderInfo.orderStatus == 2) {
				callback.callback(-18003, false);
			} else if (result.orderInfo.orderStatus == 3) {
				callback.callback(-4004, false);
			} else {
				callback.callback(-18003, false);
			}
		}
	}

	/**
	 * Same code mapping as handleCheckPayError, for PayResultInfo callbacks.
	 */
	void handleSearchPayError(CallbackListener<PayResultInfo> callback, int code) {
		if (code == 20602) {
			callback.callback(-19032, null);
		} else if (code != 9993 && code != 9994 && code != 9995) {
			if (code == 9999) {
				callback.callback(-1, null);
			} else {
				callback.callback(-10, null);
			}
		} else {
			callback.callback(-18003, null);
		}
	}

	/**
	 * Fills PayResultInfo from the order, then uses the same status mapping as
	 * handleCheckPayResult; a non-zero operResultCode produces no callback.
	 */
	void handleSearchPayResult(CallbackListener<PayResultInfo> callback, CheckPayResultModel result) {
		if (result.operResultCode == 0) {
			PayResultInfo payResultInfo = new PayResultInfo();
			payResultInfo.setOrderSerial(result.orderInfo.orderID);
			payResultInfo.setGoodsCount(result.orderInfo.count);
			payResultInfo.setGoodsId(result.orderInfo.goodsID);
			payResultInfo.setGoodsName(result.orderInfo.goodsName);
			payResultInfo.setPayDescription(result.orderInfo.desc);
			if (result.orderInfo.orderStatus == 1) {
				payResultInfo.setSuccess(true);
				callback.callback(0, payResultInfo);
			} else if (result.orderInfo.orderStatus == 2) {
				payResultInfo.setSuccess(false);
				callback.callback(-18003, payResultInfo);
			} else if (result.orderInfo.orderStatus == 3) {
				payResultInfo.setSuccess(false);
				callback.callback(-4004, payResultInfo);
			} else {
				payResultInfo.setSuccess(false);
				callback.callback(-18003, payResultInfo);
			}
		}
	}

	/**
	 * Opens the login page with loginForPay set to true; RecordsLoginCompleteListener keeps the
	 * query type and opens the records page after login.
	 */
	private void requireLoginForRecords(Context context, int queryType) {
		Logger.i(logTag, "RECORDS not logined");
		PlatformTools.showToast(context, PlatformTools.NO_LOGIN);
		openLoginPage(true, new RecordsLoginCompleteListener(this, queryType));
	}

	/**
	 * The records page reports to no listener, so any earlier WebviewActivity callback is cleared
	 * after the launch.
	 */
	private void openRecordsPage(Context context, int queryType) {
		Logger.i(logTag, "RECORDS logined");

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		Intent recordIntent = new Intent();
		recordIntent.setClass(appContext, ProxyActivity.class);


		StringBuffer url = new StringBuffer();
		url.append(ServerUrl.getPortalONEHttpsAddr()).append("/tpf/i/queryConsumption.action");
		url.append("?token=").append(sessionId);
		url.append("&queryType=").append(queryType);
		Logger.i(logTag, "RECORDS url = " + ServerUrl.getPortalONEHttpsAddr()
				+ "/tpf/i/queryConsumption.action?queryType=" + queryType);
		recordIntent.putExtra("extra.class", webviewActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		recordIntent.putExtras(bundle);

		context.startActivity(recordIntent);

		WebviewActivity.setNdCommCallback(null);
	}

	/**
	 * Parts are split on '.', '|' or '。'. It returns true only when both versions have the same
	 * number of parts and the first part that differs is larger in version1: "1.2.10" vs "1.2.9"
	 * is true, "1.3" vs "1.2.9" is false.
	 */
	private static boolean isVersionHigher(String version1, String version2) {
		String[] v1 = new String[0];
		String[] v2 = new String[0];
		if (version1 != null)
			v1 = version1.split("[.|。]");
		if (version2 != null)
			v2 = version2.split("[.|。]");

		Log.i(logTag, "version1List = " + v1.toString());
		Log.i(logTag, "version2List = " + v2.toString());
		Log.i(logTag, "version1List.length = " + v1.length);
		Log.i(logTag, "version2List.length = " + v2.length);


		if (v1.length == v2.length && v1.length > 0) {
			for (int i = 0; i < v1.length; i++) {
				// A part that is not numeric throws NumberFormatException; downloadDynamicSdk
				// catches it and treats the cached version as not higher.
				if (Integer.valueOf(v1[i]) > Integer.valueOf(v2[i])) {
					Log.i(logTag, "compareVersion version1 higher version2");
					return true;
				}
				if (Integer.valueOf(v1[i]) < Integer.valueOf(v2[i])) {
					break;
				}
			}
		}

		Log.i(logTag, "compareVersion version1 belower version2");
		return false;

	}

	/**
	 * Accepts the file only when its SHA-256 matches hash, ignoring case; any read or hashing
	 * error counts as a mismatch.
	 */
	boolean acceptVersion(String path, String hash) {
		try {
			return FileUtils.getFileSha256(path).equalsIgnoreCase(hash);
		} catch (Exception e) {
			Logger.e(logTag, "e = ", e);
			return false;
		}
	}

	/**
	 * expires is in hours as text. With "2", saveSession sets the interval to 3,600,000, this line
	 * sets 7,200,000, and startRefreshThread halves it to 3,600,000 for the first sleep when no
	 * thread is running yet.
	 */
	final void startSession(String session, String expires) {
		saveSession(session, Integer.parseInt(expires));
		refreshIntervalMs = Integer.parseInt(expires) * (long) sessionRefreshUnitMs;
		startRefreshThread();
	}

	/**
	 * Stores the token, the expiry in hours and an absolute expiry time of now plus expires hours,
	 * and resets the retry count so a fresh session starts with a clean failure budget.
	 */
	void saveSession(String session, int expires) {
		Logger.i(logTag, "saveSession expires " + expires);
		sessionRetryCount = 0;
		refreshIntervalMs = sessionRefreshUnitMs * expires / 2;
		SDKSharePreference.setSessionID(appContext, session);
		SDKSharePreference.setSessionExpires(appContext, expires);
		SDKSharePreference.setExpiresTime(appContext, System.currentTimeMillis()
				+ expires * 3600L * 1000L);

		this.sessionId = session;
	}

	/**
	 * Returns true and opens ForceUpgradeActivity when either the argument or the persisted flag
	 * asks for a forced upgrade; every entry point in this class passes false, so the persisted
	 * flag decides.
	 */
	boolean jumpToForceUpgrade(boolean isTimerStart) {

		boolean isNeedDynamicForceUpgrade = SDKSharePreference.getIsNeedDynamicForceUpgrade(appContext);

		Log.i(logTag, "jumpToDynamicForceUpgrade isDynamicDownFinish = " + isTimerStart + "isNeed = " + isNeedDynamicForceUpgrade);

		//定时器启动与强制更新都为false，则返回false
		if (!isTimerStart && !isNeedDynamicForceUpgrade) {
			return false;
		}

		ForceUpgradeCompleteListener forceUpgradeCompleteListener = new ForceUpgradeCompleteListener(this);

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		intent.putExtra("extra.class", forceUpgradeActivityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		appContext.startActivity(intent);

		ForceUpgradeActivity.setForceUpgradeCallback(forceUpgradeCompleteListener);

		return true;
	}

	/**
	 * Reloads the token from preferences. An empty or expired token is wiped with no network call;
	 * otherwise the refresh request goes out with the shared sessionRefreshCallback.
	 */
	final void refreshSession() {
		Logger.i(logTag, "refreshSession");

		sessionId = SDKSharePreference.getSessionID(appContext);

		long expiresTime = SDKSharePreference.getExpiresTime(appContext);
		if (sessionId.equals("") || (!sessionId.equals("") && System.currentTimeMillis() >= expiresTime)) {
			Logger.i(logTag, "refreshSession  unExpiresSession");
			SDKSharePreference.setSessionID(appContext, "");
			SDKSharePreference.setSessionExpires(appContext, 0);
			SDKSharePreference.setExpiresTime(appContext, 0);
			sessionId = "";
			return;
		}

		Logger.i(logTag, "refreshSession  do");
		CommPlatformImpl.getInstance().refreshSession(sessionId,
				sessionRefreshCallback);
	}

	/**
	 * Wipes the stored token, expiry and login status along with the field, but leaves the refresh
	 * thread running; callers that need it stopped call stopRefreshThread themselves.
	 */
	private void clearSession() {
		Logger.i(logTag, "unExpiresSession ");
		SDKSharePreference.setSessionID(appContext, "");
		SDKSharePreference.setSessionExpires(appContext, 0);
		SDKSharePreference.setExpiresTime(appContext, 0);
		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());
		sessionId = "";
	}

	public static Commplatform getInstance() {
		return instance;
	}

	/**
	 * Releases everything: login and init flags, network receiver, contexts, refresh thread and
	 * both timers. The receiver is unregistered before appContext is nulled, because that call
	 * needs the context.
	 */
	@Override
	public void destroy() {
		GAUtils.submitEvent("game_call_sdkapi", "destroy", "native");
		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());
		SDKSharePreference.setIsInit(appContext, false);
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.destory", null, null);

		if (networkChangeReceiver != null) {
			appContext.getApplicationContext().unregisterReceiver(networkChangeReceiver);
			networkChangeReceiver = null;
		}

		activity = null;
		appContext = null;

		stopRefreshThread();
		if (activeRecordTimer != null) {

			activeRecordTimer.cancel();
			activeRecordTask = null;
			activeRecordTimer = null;
		}

		if (recordDataTimer != null) {
			recordDataTimer.cancel();
			recordDataTask = null;
			recordDataTimer = null;
		}

		CommPlatformImpl.getInstance().destroy();
	}

	/**
	 * A null listener is ignored, so once a listener is set it cannot be removed.
	 */
	public void setOnSessionInvalidListener(
			MiscCallbackListener.OnSessionInvalidListener onSessionInvalidListener) {
		GAUtils.submitEvent("game_call_sdkapi", "setOnSessionInvalidListener",
				"native");
		Logger.i(logTag, "setOnSessionInvalidListener ");
		if (onSessionInvalidListener != null) {
			this.sessionInvalidListener = onSessionInvalidListener;
		}
	}

	/**
	 * Wipes the session and notifies the listener only when not logged in with an account; an
	 * account login is left alone.
	 */
	final void invalidateSession() {
		Logger.i(logTag, "initRefreshinvalidSession ");

		if (getLoginStatus() == LoginStatus.AccountLogin) {
			return;
		}

		SDKSharePreference.setSessionID(appContext, "");
		SDKSharePreference.setSessionExpires(appContext, 0);
		SDKSharePreference.setExpiresTime(appContext, 0);
		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());
		if (sessionInvalidListener != null) {
			sessionInvalidListener.onSessionInvalid();
		}
		sessionId = "";
	}

	/**
	 * Tolerates failures: the first maxSessionRetries (3) calls only count up, and the fourth
	 * wipes the session, notifies the listener and stops the refresh thread.
	 */
	final void refreshInvalidSession() {
		Logger.i(logTag, "refreshinvalidSession ");

		if (sessionRetryCount < maxSessionRetries) {
			sessionRetryCount++;
			return;
		}

		SDKSharePreference.setSessionID(appContext, "");
		SDKSharePreference.setSessionExpires(appContext, 0);
		SDKSharePreference.setExpiresTime(appContext, 0);
		SDKSharePreference.setLoginStatus(appContext,
				LoginStatus.NotLogin.toString());
		if (sessionInvalidListener != null) {
			sessionInvalidListener.onSessionInvalid();
		}
		sessionId = "";
		stopRefreshThread();
	}

	/**
	 * Downloads stored ads whose pictures are not yet downloaded, but only when NetworkUtils
	 * reports type 1, which the log treats as Wi-Fi.
	 */
	final void downloadCachedAds() {
		if (NetworkUtils.getNetworkType(appContext) != 1) {
			Logger.d(logTag, "checkAndDownload NetworkType != wifi");
			return;
		}

		Logger.d(logTag, "checkAndDownload NetworkType = wifi");

		ArrayList<AdShowModel> models = AdPicTableAdapter.queryNoDownload(appContext);
		Logger.i(logTag, "checkAndDownload  models.size=" + models.size());
		for (AdShowModel asm : models) {
			downloadAdPic(asm);
		}
	}

	/**
	 * Copies one server ad into the ad table and downloads its picture at once when download is
	 * true.
	 */
	private void saveAd(AD ad, boolean download) {
		if (ad == null) {
			return;
		}
		AdShowModel asm = new AdShowModel();
		Logger.i(logTag, "adPicDownLoadManager new ads");
		asm.order = ad.order;
		asm.picUrl = ad.picUrl;
		asm.link = ad.link;
		asm.adType = ad.adType;
		asm.linkType = ad.linkType;
		AdPicTableAdapter.insert(appContext, asm);
		if (download) {
			downloadAdPic(asm);
		}
	}

	/**
	 * Picks the file from ad type and order: type 2 with order 3 saves to adPicDir + "exit_3.png".
	 * An empty picUrl queues nothing.
	 */
	private void downloadAdPic(AdShowModel asm) {
		if (asm == null) {
			return;
		}
		Logger.i(logTag, "down picUrl=" + asm.picUrl);
		String picPath;
		if (asm.adType == 1) {
			picPath = adPicDir + "pause_" + asm.order + ".png";
		} else if (asm.adType == 2) {
			picPath = adPicDir + "exit_" + asm.order + ".png";
		} else {
			picPath = adPicDir + "open_" + asm.order + ".png";
		}
		if (!TextUtils.isEmpty(asm.picUrl)) {
			DownLoadTask task = new DownLoadTask(asm.picUrl, new AdPicDownloadListener(this, asm, picPath), null, picPath, 0,
					null);
			DownLoadManager.getInstance().addTask(task);
		}
	}

	/**
	 * Replaces the stored ads with those in the init result. Old rows are deleted first, even when
	 * the result has no ads; pictures download now only when netType is "WIFI".
	 */
	void manageAdInfo(InitResultModel irm, String netType) {
		Logger.i(logTag, "adInfoManger begin");
		AdPicTableAdapter.delete(appContext);
		if (irm == null || irm.ad == null) {
			Logger.i(logTag, "adInfoManger ad = null");
			return;
		}
		boolean download;
		if (netType.equals("WIFI")) {
			Logger.d(logTag, "adInfoManger NetworkType = wifi");
			download = true;
		} else {
			Logger.d(logTag, "adInfoManger NetworkType != wifi");
			download = false;
		}
		for (int i = 0; i < irm.ad.size(); i++) {
			saveAd(irm.ad.elementAt(i), download);
		}
		Logger.i(logTag, "adInfoManger end");
	}

	/**
	 * Downloads a newer dynamic SDK package unless the cached one is already higher. Any old temp
	 * file is removed first, and SdkDownloadListener gets the result along with the init result.
	 */
	void downloadDynamicSdk(InitResultModel irm) {
		Logger.i(logTag, "dowmlaod DynamicAPK version = " + irm.sdkFile.sdkVersion);
		Logger.i(logTag, "SdkUtils.cacheFileDynamicVersion = " + SdkUtils.cacheFileDynamicVersion);
		if (irm.sdkFile.sdkVersion != null && SdkUtils.cacheFileDynamicVersion != null) {
			boolean cachedIsHigher;
			try {
				cachedIsHigher = isVersionHigher(SdkUtils.cacheFileDynamicVersion, irm.sdkFile.sdkVersion);
			} catch (Exception e) {
				Logger.i(logTag, "", e);
				cachedIsHigher = false;
			}
			if (cachedIsHigher) {
				return;
			}
		}
		Logger.i(logTag, "SdkUtils.getDownloadSdkDir = " + SdkUtils.getDownloadSdkDir(appContext).getAbsolutePath());
		File downloadSdkFile = SdkUtils.getDownloadSdkFile(appContext, tempSdkApkName);
		if (downloadSdkFile.exists()) {
			downloadSdkFile.delete();
		}
		if (irm.sdkFile.sdkUrl != null) {
			Logger.i(logTag, "new DownLoadTask ");
			DownLoadTask task = new DownLoadTask(irm.sdkFile.sdkUrl, new SdkDownloadListener(this, irm), null,
					SdkUtils.getDownloadSdkDir(appContext).getAbsolutePath() + "/" + tempSdkApkName, 0, null);
			Logger.i(logTag, "new DownLoadTask 2 ");
			DownLoadManager.getInstance().addTask(task);
		}
	}

	/**
	 * Registered on the application context so it outlives the calling activity; destroy
	 * unregisters it.
	 */
	void registerNetworkReceiver(String netType) {
		networkChangeReceiver = new NetworkChangeReceiver(netType);
		networkChangeReceiver.setNetworkChangeCallback(new NetworkChangeListener(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		appContext.getApplicationContext().registerReceiver(networkChangeReceiver, filter);
	}

	/**
	 * Sends the server logout with the current token, reloaded from preferences if empty, and then
	 * empties the field.
	 */
	private void logoutSession() {
		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}

		CommPlatformImpl.getInstance().logout(sessionId);
		sessionId = "";
	}

	/**
	 * Sets refreshRunning even when returning early, so an existing thread keeps looping. No
	 * thread starts while one exists or the interval is 0, for example when expires was "0".
	 */
	final void startRefreshThread() {
		refreshRunning = true;
		if (refreshThread != null || refreshIntervalMs == 0) {
			return;
		}
		Logger.i(logTag, "startRefreshSession");

		sessionRetryCount = 0;
		refreshIntervalMs = refreshIntervalMs / 2;
		refreshThread = new RefreshThread();
		refreshThread.start();
		Logger.i(logTag, "startRefreshSession refreshExpires = " + refreshIntervalMs);
	}

	/**
	 * Clears the flag and interrupts any running thread to cut its sleep short; the thread catches
	 * the interrupt, sees the flag cleared and leaves its loop.
	 */
	private void stopRefreshThread() {
		refreshRunning = false;

		if (refreshThread != null && refreshThread.isAlive()) {
			try {
				Logger.i(logTag, "stopRefreshSession");

				refreshThread.interrupt();
			} catch (Exception e) {
				Logger.e(logTag, "e = ", e);
			}
		}
		refreshThread = null;
	}

	/**
	 * Uploads stored record data one day at a time. Each request spans the first record's
	 * beginTime to the last record's endTime, parsed as yyyyMMddHHmmss in GMT and sent as epoch
	 * seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	final void uploadRecordData() {
		ArrayList<String> days = RecordDataTableAdapter.getDays(appContext);
		if (days == null || days.isEmpty()) {
			return;
		}
		for (String day : days) {
			ArrayList<RecordModel> recordList = RecordDataTableAdapter.queryByNextDay(appContext, day);
			Logger.i(logTag, "recordList:" + recordList.toString());
			if (recordList != null && !recordList.isEmpty()) {
				RecordDataReqModel reqModel = new RecordDataReqModel();
				reqModel.userid = SDKSharePreference.getLoginAccount(appContext);
				reqModel.IMEI = ((TelephonyManager) appContext
						.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				reqModel.gameID = SDKSharePreference.getInitAppID(appContext);
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("gmt"));
				try {
					reqModel.startTime = format.parse(recordList.get(0).beginTime).getTime() / 1000L;
					reqModel.stopTime = format.parse(recordList.get(recordList.size() - 1).endTime)
							.getTime() / 1000L;
				} catch (ParseException e) {
					Logger.e(logTag, "e = ", e);
				}
				reqModel.recordList = recordList;
				sendRecordData(reqModel);
				continue;
			}
			Logger.i(logTag, "recordList == null || recordList.isEmpty()");
		}
	}

	/**
	 * Prefers the stored activity; otherwise it casts context, which must then be an Activity.
	 */
	final Activity getTempActivity(Context context) {
		if (activity != null) {
			return activity;
		}
		Logger.i(logTag, "getTempActivity:mActivity is null");
		return (Activity) context;
	}

	public String getDexPath() {
		if (dexPath == null) {
			Logger.i(logTag, "getDexPath mDexPath == null");
		}
		return dexPath;
	}

	public void setDexPath(String dexPath) {
		this.dexPath = dexPath;
	}

	public SdkResources getSdkResources() {
		if (sdkResources == null) {
			Logger.i(logTag, "getSdkResources mSdkResource == null");
		}
		return sdkResources;
	}

	public void setResource(SdkResources resource) {
		this.sdkResources = resource;
	}

	/**
	 * Makes sure config, HTTP headers and activity are ready before a call. A server address of 9
	 * characters or fewer is taken as config not yet loaded, and both configs are reloaded.
	 */
	private void ensureConfigLoaded(Context context) {

		Logger.d(logTag, "getPortalONEHttpsAddr ServerUrl.getPortalONEHttpsAddr()="
				+ ServerUrl.getPortalONEHttpsAddr());
		if (ServerUrl.getPortalONEHttpsAddr().length() <= 9) {

			Logger
					.d(logTag, "getPortalONEHttpsAddr length <=9");
			SDKConfig.loadSystemConfig(context);

			SDKChannelConfig.loadSystemConfig(context);
		}

		try {
			// Headers are rebuilt only while the device identifier header is empty, so they are
			// built once per process.
			if (HttpHeadConfig.getX_hw_dev_identifier().equals("")) {

				initHttpHeadConfig(context);
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e(logTag, "getPortalONEHttpsAddr e = ", e);
		}


		Logger.i(logTag, "mActivity = " + activity);
		// Casting context fills activity when it is missing, so a non-Activity Context arriving
		// here throws ClassCastException.
		if (activity == null) {
			activity = (Activity) context;
			PlatformUtils.getInstance().setProgram(activity, 4);
		}
	}

	/**
	 * The first upload runs at once, then one runs every recordDataIntervalMs.
	 */
	public void startRecordDataTimer() {
		if (recordDataTask == null) {
			pendingRecordTime = null;
			recordDataTask = new RecordDataTimerTask(this);
			recordDataTimer = new Timer();
			recordDataTimer.schedule(recordDataTask, 0L, recordDataIntervalMs);
		}
	}

	/**
	 * First flushes the active records left from the previous run, using the saved exit time only
	 * when that run ended normally, then schedules the upload after 6 seconds and every 10
	 * minutes.
	 */
	public void startTimer() {
		boolean isNormalExit = SDKSharePreference.getIsNormalExit(appContext);
		String endTime = "";
		if (isNormalExit) {
			endTime = SDKSharePreference.getExitTime(appContext);
		}
		String startTime = SDKSharePreference.getStartTime(appContext);

		saveActiveRecords(startTime, endTime);

		if (activeRecordTask == null) {
			activeRecordTask = new ActiveRecordTimerTask(this);
			activeRecordTimer = new Timer();
			activeRecordTimer.schedule(activeRecordTask, 1000 * 6,
					activeRecordIntervalMs);
		}
	}

	/**
	 * Inner thread that uses the outer fields directly. Each pass sleeps, halves the interval, and
	 * refreshes the token read fresh from preferences with a new RefreshSessionCallback.
	 */
	class RefreshThread extends Thread {

		private RefreshThread() {
		}

		@Override
		public void run() {
			while (refreshRunning) {
				try {
					Thread.sleep(refreshIntervalMs);
				} catch (Exception e) {
					Logger.e(logTag, "e = ", e);
				}
				if (refreshRunning) {
					refreshIntervalMs = refreshIntervalMs / 2;
					String sessionID = SDKSharePreference.getSessionID(appContext);
					CommPlatformImpl.getInstance().refreshSession(sessionID,
							new RefreshSessionCallback(Commplatform.this));
				}
			}
		}
	}

	/**
	 * Requests the user's subscribed bundles for the token and init app ID; MyBundleListener gets
	 * the result and start time.
	 */
	void queryMyBundles(String token, CallbackListener<MyBundleList<MyBundleInfo>> callback) {
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/getSubBundle.action", null, null);
		long startTime = System.currentTimeMillis();
		CommPlatformImpl
				.getInstance()
				.getPkgList(token, SDKSharePreference.getInitAppID(appContext),
						new MyBundleListener(this, callback, startTime));
	}

	/**
	 * Requests the user's gifts for the token; MyGiftListener gets the result and start time.
	 */
	void queryMyGifts(String token, CallbackListener<MyGiftList<MyGiftInfo>> callback) {
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/getSubGiftList.action", null, null);
		long startTime = System.currentTimeMillis();
		CommPlatformImpl
				.getInstance()
				.getMyGift(token,
						new MyGiftListener(this, callback, startTime));
	}

	/**
	 * Opens the bundle subscription page after the usual checks. Failures report (-1, -10) to the
	 * callback; a held lock returns -1 with no callback.
	 */
	@Override
	public int subscribeBundle(Context context, String bundleID, String productID, CallbackListener<Integer> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, -10);
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "subscribeBundle", "native");

		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.i(logTag, "subscribePkg NO Network");
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			callback.callback(-1, -10);
			return -1;
		}

		ensureConfigLoaded(appContext);

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}

		if (operationLocked) {
			Logger.i(logTag, "operationLocked return");
			return -1;
		}

		operationLocked = true;
		Logger.i(logTag, "operationLock");
		if (!SDKSharePreference.getIsInit(appContext)) {
			initSimple(new SubscribeInitCompleteCallback(this, context, bundleID, productID, callback));
			return 0;
		}

		subscribeBundlePage(context, bundleID, productID, callback);
		return 0;
	}

	/**
	 * Unlike the other webview flows, this one registers BundleSubscribeCompleteCallback before
	 * the launch, so the page finds it in place.
	 */
	void subscribeBundlePage(Context context, String bundleID, String productID,
	                                 CallbackListener<Integer> callback) {

		RecordDataUtil.reportData(appContext, null,
				"subbundle.action", null, null);
		final long startTime = System.currentTimeMillis();

		WebviewActivity.setNdCommCallback(new BundleSubscribeCompleteCallback(this, startTime, callback));

		Intent intent = new Intent();
		intent.setClass(context, ProxyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		final StringBuffer url = new StringBuffer();
		url.append(ServerUrl.getPortalONEHttpsAddr()).append("/tpf/i/subbundle.action");
		url.append("?productID=").append(productID);
		url.append("&bundleID=").append(bundleID);

		url.append("&contentCode=").append(SDKSharePreference.getInitAppID(appContext));
		url.append("&token=").append(sessionId);
		Logger.i(logTag, "subscribePkg url = " + ServerUrl.getPortalONEHttpsAddr()
				+ "/tpf/i/subbundle.action?productID=" + productID + "&bundleID=" + bundleID);

		intent.putExtra("extra.class", webviewActivityClass);

		final Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		bundle.putBoolean("isPay", true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Returns the user's bundles. Without an account login it opens the login page and lets
	 * MyBundleLoginCallback finish the query.
	 */
	@Override
	public int getMyBundle(Context context, int reserved, CallbackListener<MyBundleList<MyBundleInfo>> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, null);
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "getMyBundle", "native");

		if (context == null || callback == null) {
			if (callback != null) {
				callback.callback(-5, null);
			}
			return -5;
		}

		ensureConfigLoaded(appContext);

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}

		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.i(logTag, "subscribePkg NO Network");
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			callback.callback(-1, null);
			return -1;
		}

		if (!SDKSharePreference.getIsInit(appContext)) {
			callback.callback(-1, null);
			return -1;
		}

		if (getLoginStatus() != LoginStatus.AccountLogin) {
			Logger.i(logTag, "getMyBundle not logined");
			PlatformTools.showToast(context, PlatformTools.NO_LOGIN);
			openLoginPage(false, new MyBundleLoginCallback(this, callback));
			return 0;
		}

		queryMyBundles(sessionId, callback);
		return 0;
	}

	/**
	 * Same flow as getMyBundle, but a pending forced upgrade reports -5 to the callback instead of
	 * -1.
	 */
	@Override
	public int getMyGift(Context context, int reserved, CallbackListener<MyGiftList<MyGiftInfo>> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-5, null);
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "getMyGift", "native");

		if (context == null || callback == null) {
			if (callback != null) {
				callback.callback(-5, null);
			}
			return -5;
		}

		ensureConfigLoaded(appContext);

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		if (!PlatformTools.isInternetConnected(appContext)) {
			Logger.i(logTag, "subscribePkg NO Network");
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			callback.callback(-1, null);
			return -1;
		}

		if (!SDKSharePreference.getIsInit(appContext)) {
			callback.callback(-1, null);
			return -1;
		}

		if (getLoginStatus() != LoginStatus.AccountLogin) {
			Logger.i(logTag, "getMyGift not logined");
			PlatformTools.showToast(context, PlatformTools.NO_LOGIN);
			openLoginPage(false, new MyGiftLoginCallback(this, callback));
			return 0;
		}

		queryMyGifts(sessionId, callback);
		return 0;
	}

	/**
	 * Queries the bundle catalogue with the current token; a login is not required, and
	 * BundleInfoListener gets the result.
	 */
	@Override
	public int getBundleInfo(Context context, CallbackListener<BundleList<BundleInfo>> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, null);
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "getBundleInfo", "native");
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/queryBundle.action", null, null);
		long startTime = System.currentTimeMillis();

		ensureConfigLoaded(appContext);

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}

		if (!PlatformTools.isInternetConnected(context)) {
			Logger.i(logTag, "getBundleInfo NO Network");
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			callback.callback(-1, null);
			return -1;
		}

		if (!SDKSharePreference.getIsInit(appContext)) {
			callback.callback(-1, null);
			return -1;
		}

		CommPlatformImpl
				.getInstance()
				.getPkgInfo(sessionId, SDKSharePreference.getInitAppID(appContext),
						new BundleInfoListener(this, callback, startTime, context));
		return 0;
	}

	/**
	 * Checks the app subscription, using a cached key where possible.
	 */
	@Override
	public int checkAppSubscription(Context context, CallbackListener<Integer> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, -28004);
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "checkAppSubscription", "native");
		RecordDataUtil.reportData(appContext, null,
				"Commplatform.checkAppSubscription", null, null);

		if (callback == null || context == null) {
			if (callback != null) {
				callback.callback(-1, -28004);
			}
			return -5;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}

		ensureConfigLoaded(appContext);

		if (!PlatformTools.isInternetConnected(context)) {
			Logger.i(logTag, "checkAppSubscription NO Network");
			PlatformTools.showToast(context, 1);
			callback.callback(-1, -10);
			return -7;
		}

		if (!SDKSharePreference.getIsInit(context)) {
			callback.callback(-1, -28004);
			return -1;
		}

		// The cached value is authAccount + device ID + init app ID from an earlier success. An
		// empty cache needs an account login and a server check; a matching key succeeds without a
		// server call.
		String checkSubscribe = SDKSharePreference.getCheckSubscribe(context);
		if (checkSubscribe.equals("")) {
			if (getLoginStatus() != LoginStatus.AccountLogin) {
				callback.callback(-1, -28004);
				return -11;
			}
			authSubscribe2(appContext, sessionId, callback);

		} else {
			// For an account login, a key that no longer matches (for example after the device ID
			// changed) triggers a fresh server check, not a failure.
			if (getLoginStatus() == LoginStatus.AccountLogin) {
				if (checkSubscribe.equals(buildCheckSubscribeKey(appContext))) {
					callback.callback(0, 0);
					return 0;
				} else {
					authSubscribe2(appContext, sessionId, callback);
					return 0;
				}
			}

			// Without an account login only the cached result counts: it succeeds when an auth
			// account is stored and the key matches, and otherwise reports (-1, -28004).
			if (!SDKSharePreference.getAuthAccount(context).equals("") && checkSubscribe.equals(buildCheckSubscribeKey(appContext))) {
				callback.callback(0, 0);
			} else {
				callback.callback(-1, -28004);
			}
		}

		return 0;
	}

	/**
	 * Asks the server to confirm the subscription for the token and app ID; Commplatform$33 gets
	 * the answer.
	 */
	private void authSubscribe2(Context context, String sessionId, final CallbackListener<Integer> checkListener) {
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/authSub.action", null, null);
		long startTime = System.currentTimeMillis();
		CommPlatformImpl.getInstance().authSubscribe(sessionId, SDKSharePreference.getInitAppID(context),
				new Commplatform$33(this, checkListener, startTime, context));
	}

	/**
	 * Key compared with the cached subscription value: stored auth account, then telephony device
	 * ID, then init app ID, joined as text.
	 */
	final String buildCheckSubscribeKey(Context context) {
		TelephonyManager teleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return SDKSharePreference.getAuthAccount(context) + teleManager.getDeviceId() + SDKSharePreference.getInitAppID(context);
	}

	/**
	 * Checks the subscription without a login. With no stored expiry time it asks the server when
	 * the SIM number is readable, or sends an SMS when it is not. With a stored expiry it decides
	 * locally.
	 */
	@Override
	public int authSub(Context context, CallbackListener<Integer> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, -28004);
			return -1;
		}

		if (callback == null || context == null) {
			if (callback != null) {
				callback.callback(-1, -28004);
			}
			return -5;
		}

		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/authSubExt.action", null, null);
		long startTime = System.currentTimeMillis();

		ensureConfigLoaded(appContext);

		if (!PlatformTools.isInternetConnected(context)) {
			Logger.i(logTag, "authSub NO Network");
			PlatformTools.showToast(context, 1);
			callback.callback(-1, -10);
			return -7;
		}

		if (!SDKSharePreference.getIsInit(context)) {
			callback.callback(-1, -28004);
			return -1;
		}

		String expireTimeStr = SDKSharePreference.getAuthSubExpireTime(context);
		Logger.i(logTag, "authSub expireTime=" + expireTimeStr);
		if (expireTimeStr == null || expireTimeStr.equals("")) {
			String simCardNumber = PlatformTools
					.getSimCardNumber(context);
			Logger.i(logTag, "simCardNumber=" + simCardNumber);
			// A readable SIM number is stored as the phone number and the user type header
			// switches to "2" before authSubExt runs.
			if (!simCardNumber.equals("")) {
				Logger.i(logTag, "has get simCardNumber");

				SDKSharePreference.setPhoneNumber(context, simCardNumber);
				HttpHeadConfig.setUserType("2");
				GAUtils.submitEvent("shell_readphonenum_result",
						"success");

				String appId = SDKSharePreference
						.getInitAppID(context);
				CommPlatformImpl.getInstance().authSubExt(appId,
						new Commplatform$29(this, context, callback, startTime));

			} else {
				Logger.i(logTag, "not get simCardNumber");

				GAUtils.submitEvent("shell_readphonenum_result",
						"failed");
				SDKSharePreference.setPhoneNumber(context, "");
				sendAuthSubSms(context, callback, false, false);
			}

			return 0;
		}


		long expireTime = TimeTools.UTCTime2Millis(expireTimeStr);
		long currentTime;

		// The server time from the init result is preferred to the device clock when it is
		// present.
		if (initResultModel != null
				&& !initResultModel.serverTime.equals("")) {
			String currentTimeStr = initResultModel.serverTime;
			Logger.i(logTag, "authSub get serverTime=" + currentTimeStr);
			currentTime = TimeTools.UTCTime2Millis(currentTimeStr);
		} else {
			Logger.i(logTag, "authSub not get serverTime");
			currentTime = System.currentTimeMillis() / 1000;
		}

		if (currentTime < expireTime) {
			Logger.i(logTag, "authSub not expire");

			GAUtils.submitEvent("shell_localauth_result", "success");
			callback.callback(0, 0);
		} else {
			Logger.i(logTag, "authSub expire");

			GAUtils.submitEvent("shell_localauth_result", "failed");
			callback.callback(-1, -28004);
		}

		return 0;
	}

	/**
	 * Builds the SMS from the init result's command and receiver and sends it through SmsHelp with
	 * the activity; Commplatform$31 gets the outcome.
	 */
	private void sendAuthSubSms(Context context, final CallbackListener<Integer> callback, boolean showProgressBar, boolean showSendSmsInfo) {

		RecordDataUtil.reportData(appContext, null,
				"Commplatform.private.sendAuthSubSMS", null, null);
		MsgNode msgNode = new MsgNode();
		msgNode.content = initResultModel.smsCmd.cmd;
		msgNode.boxType = 2;
		msgNode.receiver = initResultModel.smsCmd.receiver;

		Commplatform$31 sendMsgCallback = new Commplatform$31(this, context, callback);
		SmsHelp.getInstance().sendMsgInBackgroud(msgNode, activity, sendMsgCallback, showProgressBar, showSendSmsInfo);
	}

	/**
	 * Opens the given URL in the full-screen webview and registers Commplatform$30 for the result
	 * after the launch.
	 */
	void openAuthSubExtPage(Context context, String url, CallbackListener<Integer> callback) {
		Logger.d(logTag, "authSubExtPage");
		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);
		intent.putExtra("extra.class", fullScreenWebviewActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		bundle.putBoolean("loginForPay", false);
		intent.putExtras(bundle);
		appContext.startActivity(intent);

		WebviewActivity.setNdCommCallback(new Commplatform$30(this, context, callback));
	}

	/**
	 * Queries the authSubExt transaction using the transid from the init result's SMS command;
	 * Commplatform$32 gets the result.
	 */
	void queryAuthSubExt(Context context, CallbackListener<Integer> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, -28004);
			return;
		}


		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/queryAuthSubExt.action", null, null);
		long startTime = System.currentTimeMillis();

		ensureConfigLoaded(appContext);

		String appId = SDKSharePreference.getInitAppID(context);
		CommPlatformImpl.getInstance().queryAuthSubExt(appId,
				initResultModel.smsCmd.transid, new Commplatform$32(this, callback, startTime, context));
	}

	/**
	 * Opens the app purchase page. It needs a non-empty project ID and takes operationLocked,
	 * continuing after initSimple through Commplatform$34 when init has not completed.
	 */
	@Override
	public int buyApp(Context context, CallbackListener<Integer> callback) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			callback.callback(-1, -10);
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "buyApp", "native");

		if (callback == null || context == null) {
			if (callback != null) {
				callback.callback(-1, -10);
			}
			return -5;
		}

		if (!PlatformTools.isInternetConnected(context)) {
			Logger.i(logTag, "uniPay NO Network");
			PlatformTools.showToast(context, 1);
			callback.callback(-1, -10);
			return -1;
		}

		// The token is always reloaded from preferences here, not only when the field is empty.
		sessionId = SDKSharePreference.getSessionID(appContext);
		ensureConfigLoaded(appContext);
		if (SDKConfig.projectID == null || SDKConfig.projectID.equals("")) {
			callback.callback(-1, -10);
			return -5;
		}

		if (operationLocked) {
			Logger.i(logTag, "operationLocked return");
			return -1;
		}

		operationLocked = true;
		Logger.i(logTag, "operationLock");

		if (!SDKSharePreference.getIsInit(context)) {
			initSimple(new Commplatform$34(this, callback));
			return 0;
		}

		openSubApplicationPage(callback);
		return 0;
	}

	/**
	 * Builds the subapplication page URL from the init app ID and token, and registers
	 * Commplatform$35 after the launch.
	 */
	void openSubApplicationPage(CallbackListener<Integer> callback) {
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/subapplication.action", null, null);
		long startTime = System.currentTimeMillis();

		Intent intent = new Intent();
		intent.setClass(appContext, ProxyActivity.class);

		StringBuffer url = new StringBuffer();
		url.append(ServerUrl.getPortalONEHttpsAddr()).append("/tpf/i/subapplication.action");
		url.append("?contentCode=").append(SDKSharePreference.getInitAppID(appContext));
		url.append("&token=").append(sessionId);

		intent.putExtra("extra.class", webviewActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("url", url.toString());
		bundle.putBoolean("isPay", true);
		intent.putExtras(bundle);
		appContext.startActivity(intent);

		WebviewActivity.setNdCommCallback(new Commplatform$35(this, startTime, callback));
	}

	/**
	 * Game-coin purchase. A price of 0 or less returns -5, and a missing order or context returns
	 * -1; an expired token is wiped before the lock and init checks.
	 */
	@Override
	public int uniPayForCoin(String orderId, int price, String gameCoinDescription, Context context) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "uniPayForCoin", "native");
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/buyGameCoin.action", null, null);


		if (!PlatformTools.isInternetConnected(context)) {
			Logger.i(logTag, "ndUniPayForCoin no net");
			PlatformTools.showToast(context, PlatformTools.NO_NETWORK);
			return -1;
		}

		if (price <= 0) {
			return -5;
		}

		if (orderId == null || "".equals(orderId) || context == null) {
			return -1;
		}

		long expiresTime = SDKSharePreference.getExpiresTime(context);

		if (!sessionId.equals("") && System.currentTimeMillis() >= expiresTime) {
			Logger.i(logTag, "refreshSession  unExpiresSession");
			clearSession();
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(appContext);
		}
		ensureConfigLoaded(appContext);

		if (operationLocked) {
			Logger.i(logTag, "operationLocked return");
			return -1;
		}

		operationLocked = true;
		Logger.i(logTag, "operationLock");

		if (!SDKSharePreference.getIsInit(context)) {
			initSimple(new SubscribeBundleCallback(this, orderId, price, gameCoinDescription, context));
			return 0;
		}

		startCoinPurchase(orderId, price, gameCoinDescription, context);

		return 0;
	}

	/**
	 * Opens the feedback screen and passes the current token in the "token" extra; returns -1
	 * before init has completed.
	 */
	@Override
	public int userFeedback(Context context) {
		if (appContext == null) {
			appContext = context;
		}

		if (jumpToForceUpgrade(false)) {
			return -1;
		}

		GAUtils.submitEvent("game_call_sdkapi", "userFeedback", "native");
		RecordDataUtil.reportData(appContext, null,
				"/tpf/i/suggest.action", null, null);

		ensureConfigLoaded(appContext);
		if (context == null || !SDKSharePreference.getIsInit(context)) {
			return -1;
		}

		if (sessionId.equals("")) {
			sessionId = SDKSharePreference.getSessionID(context);
		}

		Intent intent = new Intent();
		intent.setClass(context, ProxyActivity.class);
		intent.putExtra("extra.class", userFeedbackActivityClass);

		Bundle bundle = new Bundle();
		bundle.putString("token", sessionId);
		intent.putExtras(bundle);

		context.startActivity(intent);
		return 0;
	}

	/**
	 * The static version from the channel config takes precedence; if it is still empty after a
	 * reload, the system config's value is used, which may also be empty.
	 */
	private static String getSdkStaticVersion() {
		if (SDKChannelConfig.CurrentSdkStaticVersion.equals("")) {
			SDKChannelConfig.loadSystemConfig(appContext);
		}
		String sdkStaticVersion = "";
		if (!SDKChannelConfig.CurrentSdkStaticVersion.equals("")) {
			sdkStaticVersion = SDKChannelConfig.CurrentSdkStaticVersion;
		} else {
			if (SDKConfig.SdkStaticVersion.equals("")) {
				SDKConfig.loadSystemConfig(appContext);
			}

			sdkStaticVersion = SDKConfig.SdkStaticVersion;
		}
		return sdkStaticVersion;
	}

}
