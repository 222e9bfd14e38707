/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Tracker, not served by any registry):
 * a plain stand-in that sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker
{
    public void set(String key, String value)
    {
    }

    public void send(Map<String, String> hit)
    {
    }
}
