/*
 * Supplies a do-nothing implementation of IRichMobTrack that adapters extend, overriding only the
 * calls they support. It holds the one shared switch, statistics enabled, which starts off false.
 * It also provides checkStatistics, which subclasses call before sending anything; it logs a
 * warning and returns false while the switch is off. Log output is toggled through a static flag
 * on RichMobLogger, so the setting applies to every tracker at once.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.IRichMobTrack;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobErrorListener;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

public class SimpleRichMobTracker implements IRichMobTrack{

	protected boolean mStatisticsEnable = false;
	
	@Override
	public void setStatisticsEnabled(Context context, boolean enable) {
		// The context is ignored here; only the flag is stored.
		mStatisticsEnable = enable;
	}
	
	protected boolean checkStatistics(){
		if(!mStatisticsEnable)
			RichMobLogger.w("page or event is ignored since statistics funtion is off !");
		return mStatisticsEnable;
	}

	@Override
	public void setLogEnabled(boolean logEnable) {
		// A static field, so the last call from any tracker instance wins.
		RichMobLogger.logEnable = logEnable;
	}

	@Override
	public void setAppVersion(String appVersion) {}

	@Override
	public void setCrashReportEnabled(Context context, boolean crashReportEnable) {}

	@Override
	public void setCustomDimension(int dimIndex, String dimValue) {}

	@Override
	public void setCustomMetric(int index, String metric) {}

	@Override
	public void setErrorCallback(RichMobErrorListener callBack) {}

	@Override
	public void setServerAddress(String serverAddress) {}

	@Override
	public void setUserId(String userId) {}

	@Override
	public void tagCaughtException(Context context, Exception e, Boolean isFatal) {}

	@Override
	public void tagEvent(String category, String action, String label, Long value) {}

	@Override
	public void tagTiming(String category, Long interval, String name, String label) {}
	
	@Override
	public void tagScreen(String screenAddress) {}

	@Override
	public void tagTransaction(String transactionId, String affiliation,
			Double revenue, Double tax, Double shipping, String currencyCode) {}

	@Override
	public void tagTransactionItem(String transactionId, String name,
			String sku, String category, Double price,
			Long quantity, String currencyCode) {}

	@Override
	public void handleErrorLog(Context context, Long time,
			boolean enable) {}

}
