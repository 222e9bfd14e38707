/*
 * Forwards tracker calls to a Google Analytics Tracker and can also report uncaught crashes to it.
 * Both constructors get the shared GoogleAnalytics instance, open a tracker for an app key, and
 * set local dispatching to a period of 15. The key is the explicit one or, when that is null, the
 * GOOGLE_APPKEY manifest meta-data. Every set and tag method first passes checkStatistics, which
 * needs statistics switched on in the base class and a non-null analytics object. Crash reporting
 * is a separate switch: it installs or removes an inner default uncaught-exception handler that
 * sends stack traces through the same tracker.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;
import com.sdk.commplatform.dynamic.android.richmobtracker.util.RichMobLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Simple wrapper for Google Analytics.
 */
public class GoogleTracker extends SimpleRichMobTracker {
    
	private GoogleAnalytics analytics;
	private Tracker tracker;
	/**
	 * Non-null only while crash reporting is on; created and cleared under a lock on this tracker.
	 */
	GAErrorHandler errorHandler;		// The error handling class
    
    public GoogleTracker(Context context){
		analytics = GoogleAnalytics.getInstance(context);
    	// readAppKey returns null when the meta-data is absent, and that null is passed to
    	// getTracker as is.
    	tracker = analytics.getTracker(readAppKey(context));
    	tracker.set("useSecure","1");
    	GAServiceManager.getInstance().setLocalDispatchPeriod(15);
    }
	public GoogleTracker(Context context, String appkey){
		analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.getTracker(appkey == null ? readAppKey(context) : appkey);
    	tracker.set("useSecure","1");
		GAServiceManager.getInstance().setLocalDispatchPeriod(15);
	}
    
	/**
     * Get the Google Analytics App key
     *
     * @param context
     * 	- Context reference to read the applications Meta-data
     */
    private static String readAppKey(Context context){
    	 // Both a missing key and any failure while reading, such as an absent meta-data bundle,
    	 // end in one log line and a null return.
    	 try { 
         	ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
         	if(ai != null){
         		String appKey = ai.metaData.getString("GOOGLE_APPKEY");
         		if(appKey != null)
         			return appKey;
         		else
         			RichMobLogger.i("Could not read APPKEY meta-data from AndroidManifest.xml.");
         	}
         } catch (Exception e) {
             RichMobLogger.i("Could not read APPKEY meta-data from AndroidManifest.xml.");
         }
        return null;
    }
    
	@Override
	protected boolean checkStatistics() {
		return super.checkStatistics() && analytics != null;
	}

	@Override
	public void setAppVersion(String appVersion) {
		if(!checkStatistics()) return;		
		// Null or empty versions are skipped, so a previously set version stays on later hits.
		if(appVersion != null && appVersion.length() != 0)
			tracker.set("&av",appVersion);
	}
	
	@Override
	public void setCrashReportEnabled(Context context, boolean crashReportEnable) {	
		// The lock keeps two enables from installing two handlers; a repeated enable does nothing,
		// and disable restores the handler that was default before this one.
		synchronized (this) {
			if(crashReportEnable){
				if(errorHandler == null)
					errorHandler = new GAErrorHandler(context);
			}else{
				if(errorHandler != null){
					errorHandler.resetErrorHandler();
					errorHandler = null;
				}
			}
		}
	}
	
	@Override
	public void setCustomDimension(int index, String dimValue) {
		if(!checkStatistics()) return;		
		// Only indexes from 1 upward are set; 0 and negative indexes are dropped without a log.
		if(index > 0)
			tracker.set(Fields.customDimension(index), dimValue);
	}
	
	@Override
	public void setCustomMetric(int index, String metric) {
		if(!checkStatistics()) return;
		if(index > 0)
			tracker.set(Fields.customMetric(index), metric);
	}

	@Override
	public void setLogEnabled(boolean logEnable) {
		super.setLogEnabled(logEnable);
		// The base call flips the SDK logger flag; this also switches the analytics logger between
		// verbose and error levels.
		if(analytics != null){
		    if(logEnable)
		    	analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		    else
		    	analytics.getLogger().setLogLevel(Logger.LogLevel.ERROR);
		}
	}
	
	@Override
	public void setUserId(String userId) {
		if(!checkStatistics()) return;
		if(userId != null && userId.length() != 0)
			tracker.set("&uid", userId);
	}

	@Override
	public void tagCaughtException(Context context, Exception e, Boolean isFatal) {
		if(!checkStatistics()) return;
		tracker.send(
				MapBuilder.createException(new StandardExceptionParser(context, null)
				.getDescription(Thread.currentThread().getName(), e), isFatal).build());
	}
	
	@Override
	public void tagEvent(String category, String action, String label, Long value) {
		if(!checkStatistics()) return;
		tracker.send(MapBuilder.createEvent(category, action, label, value).build());
	}
	
	@Override
	public void tagScreen(String screenAddress) {
		if(!checkStatistics()) return;
		// The screen name is set only for this one app-view hit and cleared afterwards, so later
		// events and timings are not tagged with it.
		tracker.set("&cd",screenAddress);
		tracker.send(MapBuilder.createAppView().build());
		tracker.set("&cd", null);
	}
	
	@Override
	public void tagTiming(String category,	Long interval, String name, String label) {
		if(!checkStatistics()) return;
		tracker.send(MapBuilder.createTiming(category, interval, name, label).build());
	}

	@Override
	public void tagTransaction(String transactionId, String affiliation,Double revenue, Double tax, Double shipping, String currencyCode) {
		if(!checkStatistics()) return;
		tracker.send(MapBuilder.createTransaction(transactionId, affiliation, revenue, tax, shipping, currencyCode).build());
	}
	
	@Override
	public void tagTransactionItem(String transactionId, String name, String sku,String category, Double price, Long quantity, String currencyCode) {
		if(!checkStatistics()) return;
		tracker.send(MapBuilder.createItem(transactionId, name, sku, category, price, quantity, currencyCode).build());
	}
	
	/** Internal class to handle uncaught errors */
    private class GAErrorHandler implements Thread.UncaughtExceptionHandler {
    	/**
    	 * The handler that was default when this one was created; uncaught exceptions are passed
    	 * on to it after reporting.
    	 */
    	private Thread.UncaughtExceptionHandler defaultHandler;
    	private Context context;

    	public GAErrorHandler(Context context) {
    		
    		// Keeps the application context rather than the caller's, so an Activity passed in is
    		// not held by the handler.
    		this.context = context.getApplicationContext();
    		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    		// Installing happens in the constructor, so creating the object is what turns crash
    		// reporting on.
    		Thread.setDefaultUncaughtExceptionHandler(this);
    		
    	}

    	private void handleException(Throwable e) {
    		if (e == null){
    			RichMobLogger.e("Exception is null in handleException");
    			return;
    		}
    		if (context == null){
    			RichMobLogger.e("context is null in handleException");
    			return;
    		}
    		StringWriter sw = new StringWriter();
    		PrintWriter pw = new PrintWriter(sw);
    		e.printStackTrace(pw);
    		
    		Throwable cause = e.getCause();
    		// Each nested cause's trace is appended after the top exception's, all into one
    		// string.
    		while (cause != null) {
    			cause.printStackTrace(pw);
    			cause = cause.getCause();    		
    		}
    		String stackTrace = sw.toString();
    		pw.close();
    		// Sent as fatal and without checkStatistics, so crashes are reported even while
    		// statistics are off.
    		tracker.send(MapBuilder.createException(stackTrace, true).build());
    	}

    	public void resetErrorHandler(){
    		if(defaultHandler != null)
    			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    	}
    	
    	@Override
    	public void uncaughtException(Thread t, Throwable e) {
    		handleException(e);
    		// Chaining lets the earlier handler still run its own handling after the report is
    		// sent.
    		if(defaultHandler != null) {
    			defaultHandler.uncaughtException(t, e);
    		}
    	}
    }
}
