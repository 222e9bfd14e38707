/*
 * RichMobTracker hands out one implementation of this contract, built on Google Analytics, and
 * reports caught exceptions through it. The setting calls shape what later tag calls send.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

/**
 * An analytics tracker: settings, then events, screens, timings, exceptions and transactions.
 */
public interface IRichMobTrack {

	void setStatisticsEnabled(Context context, boolean enable);

	void setLogEnabled(boolean logEnable);

	void setAppVersion(String appVersion);

	void setCrashReportEnabled(Context context, boolean crashReportEnable);

	/**
	 * index picks the custom dimension slot that receives dimValue.
	 */
	void setCustomDimension(int index, String dimValue);

	void setCustomMetric(int index, String metric);

	void setErrorCallback(RichMobErrorListener callBack);

	void setServerAddress(String serverAddress);

	void setUserId(String userId);

	void tagCaughtException(Context context, Exception e, Boolean isFatal);

	void tagEvent(String category, String action, String label, Long value);

	void tagTiming(String category, Long interval, String name, String label);

	void tagScreen(String screenAddress);

	/**
	 * A transaction and its items are linked by transactionId, which tagTransactionItem repeats
	 * for each item.
	 */
	void tagTransaction(String transactionId, String affiliation, Double revenue, Double tax,
			Double shipping, String currencyCode);

	void tagTransactionItem(String transactionId, String name, String sku, String category,
			Double price, Long quantity, String currencyCode);

	void handleErrorLog(Context context, Long time, boolean enable);
}
