package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.GoogleTracker;

/**
 * The SDK's one tracker: Google Analytics under the config's GATrackId, made with statistics on
 * when a context is first given.
 */
public class RichMobTracker {
	private static IRichMobTrack tracker;

	/**
	 * Null while no context has been given.
	 */
	public static synchronized IRichMobTrack getTracker(Context context) {
		if (tracker == null && context != null) {
			tracker = new GoogleTracker(context, SDKConfig.GATrackId);
			tracker.setStatisticsEnabled(context, true);
		}
		return tracker;
	}

	public static void tagCaughtException(Context context, Exception e, Boolean isFatal) {
		IRichMobTrack t = getTracker(context);
		if (t != null) {
			t.tagCaughtException(context, e, isFatal);
		}
	}
}
