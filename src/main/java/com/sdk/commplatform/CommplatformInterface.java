/*
 * Declares the calls a game makes into the SDK: initialization, login, payment and balance
 * queries, settings screens, bundle subscriptions and gifts, pause, exit and teardown. Results
 * come back through CallbackListener, the nested MiscCallbackListener listeners,
 * OnInitCompleteListener or PageCallbackListener.OnPauseCompleteListener, and many methods also
 * return an int.
 */
package com.sdk.commplatform;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.SetEnum;

/**
 * The SDK's API as a game calls it.
 */
public interface CommplatformInterface {

	/**
	 * There are two init forms: this one reports through a CallbackListener<Integer>, while init
	 * below returns an int and reports to an OnInitCompleteListener.
	 */
	void Init(int orientation, AppInfo appInfo, CallbackListener<Integer> initCallback);

	int init(Activity activity, AppInfo appInfo, OnInitCompleteListener listener);

	void Login(Context context, MiscCallbackListener.OnLoginProcessListener listener);

	void loginEx(Context context, MiscCallbackListener.OnLoginProcessListener listener);

	void SearchPayResultInfo(String orderSerial, Context context, CallbackListener<PayResultInfo> callback);

	void checkVersion(String versionCode, String packageName, Activity activity);

	int enterUserSetting(int reserved1, Context context);

	int enterSetting(SetEnum setEnum, Context context);

	/**
	 * Takes separate listeners for the resume choice and the exit choice, so the caller handles
	 * each outcome in its own callback.
	 */
	void gameResumeOrExit(Context context, CallbackListener<Integer> resumeListener, CallbackListener<Integer> exitListener);

	void getVirtualBalance(Context context, CallbackListener<Double> callback);

	int UniPayAsyn(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener);

	void setDebugMode(int debugFlag);

	void setOnSwitchAccountListener(MiscCallbackListener.OnSwitchAccountListener listener);

	boolean isRestartWhenSwitchAccount();

	/**
	 * Setter paired with isRestartWhenSwitchAccount above; the switch-account listener is
	 * registered separately through setOnSwitchAccountListener.
	 */
	void setRestartWhenSwitchAccount(boolean restart);

	void setScreenOrientation(int orientation);

	/**
	 * The listener carries the game's Context, which it receives in its constructor, and its
	 * onComplete has no arguments.
	 */
	void pause(PageCallbackListener.OnPauseCompleteListener listener);

	void destroy();

	int subscribeBundle(Context context, String bundleID, String productID, CallbackListener<Integer> callback);

	int getMyBundle(Context context, int reserved, CallbackListener<MyBundleList<MyBundleInfo>> callback);

	int getMyGift(Context context, int reserved, CallbackListener<MyGiftList<MyGiftInfo>> callback);

	/**
	 * BundleInfoListener hands a callback of this type either 0 with the BundleList or -1 with
	 * null.
	 */
	int getBundleInfo(Context context, CallbackListener<BundleList<BundleInfo>> callback);

	int checkAppSubscription(Context context, CallbackListener<Integer> callback);

	int authSub(Context context, CallbackListener<Integer> callback);

	int buyApp(Context context, CallbackListener<Integer> callback);

	/**
	 * Takes no listener, so the returned int is the only result this call gives.
	 */
	int uniPayForCoin(String orderId, int price, String gameCoinDescription, Context context);

	int userFeedback(Context context);
}
