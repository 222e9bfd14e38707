/*
 * Polls the platform for the outcome of pending payment orders on a timer and hands each final
 * result to that order's listener on its payment activity's UI thread. Orders enter the static
 * payMap through addCheckOrder, and onStartCommand stops at once if none are there. Otherwise it
 * reads an interval list and a total budget from preferences and runs a first check immediately.
 * Each round queries every order; once all replies of a round are in, the service either stops or
 * schedules the next round. The static isRunning flag keeps a second start from resetting a cycle
 * in progress.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CheckPayResultService extends BaseService {
	static String TAG = "CheckPayResultService";
	/**
	 * Maps order id to listener; shared by all instances and the static addCheckOrder.
	 * addCheckOrder, removePayOrder and the timer task lock on it.
	 */
	static HashMap<String, OnPayProcessListener> payMap = new HashMap<String, OnPayProcessListener>();
	/**
	 * Counts timer rounds since the last setup and selects the next delay from queryIntervals.
	 */
	static int checkCount = 0;
	private static boolean isRunning =false;
	
	/**
	 * Orders queried in the current round that have not answered yet; empty means the round is
	 * complete.
	 */
	ArrayList<String> pendingOrders = new ArrayList<String>();
    /**
     * Sum in seconds of the delays already scheduled, compared against maxQueryInterval.
     */
    long elapsedTime = 0;
    Timer timer = null;
	ArrayList<Integer> queryIntervals = new ArrayList<Integer>();
	int maxQueryInterval = 0;
	
	class PayCheckTimerTask extends TimerTask{
		@Override
		public void run() {
			checkCount++;
			try {
				synchronized (payMap) {
					for (Map.Entry<String, OnPayProcessListener> entry : payMap
							.entrySet()) {
						Logger.i(TAG, "entry.order = " + entry.getKey()
								+ " entry.value = " + entry.getValue());
						// Each order is recorded as pending before its query goes out, so a round
						// ends only after every reply.
						pendingOrders.add(entry.getKey());
						checkPayResult(entry.getKey(), entry.getValue());
					}
					Logger.i(TAG, "checkCount = " + checkCount);
					Logger.i(TAG, "payMap size = " + payMap.size());
				}

			} catch (Exception e) {
				Logger.e(TAG, "PayCheckTimerTask e = ", e);
			}

		}
		
	}
	
	final void notifyPayResult(final OnPayProcessListener callback, final int result, final String orderID) {
		if (callback == null || orderID == null) {
			return;
		}
		Activity activity = getPayActivity(orderID);
		// If no pay activity is stored for the order, the listener is not called.
		if(activity != null) {
			Logger.i(TAG, "activity != null");
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Logger.i(TAG, "callback.finishPayProcess resultCode = "
							+ result);
					callback.finishPayProcess(result);
				}
			});
		}
	}
	
	final void removePayOrder(String order) {
		synchronized (payMap) {
			if (payMap.containsKey(order))
				payMap.remove(order);
		}
	}
	
	private void checkPayResult(final String order, final OnPayProcessListener listener){
		if (listener != null) {
			Commplatform.getInstance().checkPaySuccess(order, that, new CallbackListener<Boolean>() {					
				@Override
				public void callback(int code, Boolean success) {
					Logger.i(TAG, "checkPayResult  paramInt = " + code);
					// Codes 0, -19032, -18003 and -10 are final: the order leaves payMap and the
					// listener gets 0 for success or -18003 for the other three. -4004 and any
					// other code keep the order for the next round.
					if (code == 0) {
						Logger.i(TAG, "checkPaySuccess payMap.remove(" + order
								+ ")");
						removePayOrder(order);
						Logger.i(TAG, "finishPayProcess COM_PLATFORM_SUCCESS");
						notifyPayResult(listener, code, order);
					} else if (code == -19032) {
						Logger.i(TAG, "checkPaySuccess payMap.remove(" + order
								+ ")");
						removePayOrder(order);
						Logger.i(TAG,
								"finishPayProcess COM_PLATFORM_ERROR_UNEXIST_ORDER");
						notifyPayResult(listener, -18003, order);
					} else if (code == -18003) {
						Logger.i(TAG, "checkPaySuccess payMap.remove(" + order
								+ ")");
						removePayOrder(order);
						Logger.i(TAG,
								"finishPayProcess COM_PLATFORM_ERROR_PAY_FAILURE");
						notifyPayResult(listener, -18003, order);
					} else if (code == -10) {
						Logger.i(TAG, "checkPaySuccess payMap.remove(" + order
								+ ")");
						removePayOrder(order);
						Logger.i(TAG,
								"finishPayProcess COM_PLATFORM_ERROR_SERVER_RETURN_ERROR");
						notifyPayResult(listener, -18003, order);
					} else if(code == -4004) {
						Logger.i(TAG,
								"finishPayProcess COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED");
					}else {
						Logger.i(TAG,
								"checkPaySuccess finishPayProcess COM_PLATFORM_ERROR_UNKNOWN");
					}
					if (pendingOrders.size() >= 1) {
						pendingOrders.remove(order);
					}
					// With no orders left there is nothing to poll, so the service stops at once.
					if (payMap.size() == 0) {
						Logger.i(TAG, "checkPaySuccess payMap.size = 0");
						Logger.i(TAG, "stopSelf");
						that.stopSelf();
					} else if (pendingOrders.size() == 0) {
						if(timer != null){
							timer.cancel();
							timer.purge();
						}
						if(elapsedTime >= maxQueryInterval){
							Logger.i(TAG, "stopSelf");
							that.stopSelf();
						}else{
							timer = new Timer();
							int intervalIndex = 0;
							// The delay is queryIntervals[checkCount-1], clamped to the last
							// entry. With intervals 5,10,30 and a maximum of 60, rounds wait 5,
							// 10, 30, then 30 again, and elapsedTime goes 5, 15, 45, 75. The round
							// after 75 then stops the service.
							if ((checkCount-1) >= queryIntervals.size()) {
								intervalIndex = queryIntervals.size() - 1;
							} else {
								intervalIndex = checkCount - 1;
							}
							Logger.i(TAG, "new Timer start interval time = " + queryIntervals.get(intervalIndex));
							// Intervals are in seconds; Timer.schedule takes milliseconds.
							timer.schedule(new PayCheckTimerTask(), queryIntervals.get(intervalIndex)*1000);
							elapsedTime += queryIntervals.get(intervalIndex);
							Logger.i(TAG, "outTime = " + elapsedTime);
						}
					}
					
				}
			});
		}
	}

	public static void addCheckOrder(String order) {
		synchronized (payMap) {
			// Only orders for which the platform already holds a callback are added; others are
			// ignored.
			if(Commplatform.getInstance().getPayMap().containsKey(order)){
				payMap.put(order, Commplatform.getInstance().getPayMapCallback(order));
			}
		}
	}
	
	private void parseQueryIntervals(String queryIntervalStr){
		// The preference is a comma-separated list of integers; a non-numeric entry makes
		// Integer.valueOf throw.
		String[] queryList = queryIntervalStr.split(",");
		if(queryList == null || queryList.length <= 0){
			return;
		}
		for(int i=0; i<queryList.length; i++){
			queryIntervals.add(Integer.valueOf(queryList[i]));
		}
		Logger.i(TAG, "parserQueryIntevals = " + queryIntervals.toString());
	}
	
	private Activity getPayActivity(String order){
		if (order == null) {
			return null;
		} else {
			Activity activity = null;
			try {
				activity = (Activity) Commplatform.getInstance().getPayContextMap(order);
				Logger.i(TAG, "getActivity = " + activity);
			} catch (Exception e) {
				Logger.e(TAG, "getActivity e = ", e);
			}
			return activity;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.i(TAG, "onBind");
		return null;
	}

	@Override
	public void onDestroy() {
		// payMap is static, so clearing it drops all orders for later starts too. Resetting
		// isRunning lets the next start set up a fresh cycle.
		payMap.clear();
		isRunning = false;
		if(timer != null){
			timer.cancel();
			timer.purge();
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "isRun  =" + isRunning);
		// While a cycle runs, later starts only return; orders added meanwhile are picked up by
		// the running timer rounds.
		if(isRunning == false){
			Logger.i(TAG, "onStartCommand");
			if (payMap.size() == 0) {
				Logger.i(TAG, "payMap size = 0");
				Logger.i(TAG, "stopSelf");
				that.stopSelf();
			} else {
				String queryInterval = SDKSharePreference.getQueryInterval(that);
				Logger.i(TAG, "mQueryInterval = " + queryInterval);
				parseQueryIntervals(queryInterval);
				maxQueryInterval = Integer.valueOf(SDKSharePreference.getMaxQueryInterval(that));
				checkCount = 0;
				timer = new Timer();
				// A delay of 0 runs the first round immediately on the timer's own thread.
				timer.schedule(new PayCheckTimerTask(), 0);
			}
			isRunning = true;
		}
		// The system will not recreate this service on its own after killing it.
		return Service.START_NOT_STICKY;
	}
	
    @Override
    public void setDynamicContext(Context context) {
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = context;
    }
    
    @Override
    public void setService(Service proxyService, String dexPath) {
        Logger.i(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        this.mProxyService = proxyService;
        that = proxyService;
        this.mDexPath = dexPath;
    }
}
