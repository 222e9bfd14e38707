/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.GoogleAnalytics, not
 * served by any registry): hands out trackers and the logger; nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics
{
    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker getTracker(String trackingId)
    {
        return new Tracker(trackingId, logger);
    }

    public Logger getLogger()
    {
        return logger;
    }
}
