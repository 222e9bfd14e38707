/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Logger, not served by any registry):
 * a plain stand-in that sends nothing.
 */
package com.google.analytics.tracking.android;

public class Logger
{
    public enum LogLevel
    {
        VERBOSE, ERROR
    }

    public void setLogLevel(LogLevel level)
    {
    }
}
