/*
 * Static holder for three analytics labels plus thin wrappers that send events and screen views.
 * Every send first goes through getTracker, which applies the labels again before the hit is
 * tagged.
 */
package com.sdk.commplatform.dynamic.android.utils;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.richmobtracker.IRichMobTrack;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobTracker;

/**
 * The SDK's analytics: events and screens go to RichMobTracker's tracker with the channel, SDK
 * version and memory info as custom dimensions 1 to 3. Hits before the SDK has a context are
 * dropped.
 */
public class GAUtils {
    /**
     * Read at each hit, so a new value takes effect from the next event or screen. It stays null
     * until its setter runs and is passed on as null.
     */
    private static String channel;
    private static String sdkVersion;
    private static String memoryInfo;

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setSDKVersion(String value) {
        sdkVersion = value;
    }

    public static void setMemoryInfo(String value) {
        memoryInfo = value;
    }

    public static void submitEvent(String category, String action) {
        // Delegates with a null label.
        submitEvent(category, action, null);
    }

    public static void submitEvent(String category, String action, String label) {
        IRichMobTrack tracker = getTracker();
        if (tracker != null) {
            tracker.tagEvent(category, action, label, null);
        }
    }

    public static void submitScreen(String screen) {
        IRichMobTrack tracker = getTracker();
        if (tracker != null) {
            tracker.tagScreen(screen);
        }
    }

    /**
     * Fetched on each hit rather than cached, so the dimensions are set again every time from the
     * current static values. A null tracker skips the dimensions and makes the caller drop the
     * hit.
     */
    private static IRichMobTrack getTracker() {
        IRichMobTrack tracker = RichMobTracker.getTracker(Commplatform.getInstance().getContext());
        if (tracker != null) {
            tracker.setCustomDimension(1, channel);
            tracker.setCustomDimension(2, sdkVersion);
            tracker.setCustomDimension(3, memoryInfo);
        }
        return tracker;
    }
}
