/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Fields, not served by any registry):
 * a plain stand-in that sends nothing.
 */
package com.google.analytics.tracking.android;

public class Fields
{
    public static String customDimension(int index)
    {
        return "&cd" + index;
    }

    public static String customMetric(int index)
    {
        return "&cm" + index;
    }
}
