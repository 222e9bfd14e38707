/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Logger): the level
 * at which Tracker logs the hits it builds.
 */
package com.google.analytics.tracking.android;

public class Logger
{
    public enum LogLevel
    {
        VERBOSE, ERROR
    }

    LogLevel logLevel = LogLevel.ERROR;

    public void setLogLevel(LogLevel level)
    {
        logLevel = level;
    }
}
