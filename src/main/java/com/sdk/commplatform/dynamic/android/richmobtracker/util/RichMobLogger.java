/*
 * Forwards tracker messages to Logger under one tag at info, warning or error level, and drops
 * them all while the shared flag is off.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.util;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Tracker logging, only while logEnable is set (IRichMobTrack.setLogEnabled).
 */
public class RichMobLogger {
	private static final String TAG = "RichMobTracker";

	/**
	 * Starts false, so nothing is logged until it is set.
	 */
	public static boolean logEnable = false;

	public static void i(String msg) {
		if (logEnable)
			Logger.i(TAG, msg);
	}

	public static void w(String msg) {
		if (logEnable)
			Logger.w(TAG, msg);
	}

	public static void e(String msg) {
		if (logEnable)
			Logger.e(TAG, msg);
	}
}
