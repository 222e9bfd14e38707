/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.GoogleAnalytics, not served by any registry):
 * a plain stand-in that sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics
{
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context)
    {
        return instance;
    }

    public Tracker getTracker(String trackingId)
    {
        return new Tracker();
    }

    public Logger getLogger()
    {
        return new Logger();
    }
}
