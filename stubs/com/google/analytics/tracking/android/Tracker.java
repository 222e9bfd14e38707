/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Tracker): keeps the
 * set parameters and merges them into each hit; the hit is logged at VERBOSE, never sent.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker
{
    private final Map<String, String> params = new HashMap<String, String>();

    private final Logger logger;

    Tracker(String trackingId, Logger logger)
    {
        this.logger = logger;
        set("&tid", trackingId);
    }

    public void set(String key, String value)
    {
        if (value == null)
        {
            params.remove(key);
        }
        else
        {
            params.put(key, value);
        }
    }

    public void send(Map<String, String> hit)
    {
        Map<String, String> all = new HashMap<String, String>(params);
        all.putAll(hit);
        if (logger.logLevel == Logger.LogLevel.VERBOSE)
        {
            android.util.Log.v("GAV3", "hit " + all);
        }
    }
}
