/*
 * Static wrapper over android.util.Log; one flag switches output on or off for every level.
 */
package com.sdk.commplatform.dynamic.java.log;

import android.util.Log;

/**
 * SDK logging: hands on to android.util.Log while logcat output is on.
 */
public class Logger
{
    /**
     * On from class load, so logs appear until setLogCatable(false) is called.
     */
    private static boolean logCatable = true;
    
    public static void setLogCatable(boolean catable)
    {
        logCatable = catable;
    }
    
    /**
     * The directory is neither stored nor used.
     */
    public static void setLogCommonDir(String dir)
    {
    }
    
    public static void i(String tag, String msg)
    {
        if (logCatable)
        {
            // String.valueOf turns a null message into the text null, since android.util.Log
            // throws on a null message.
            Log.i(tag, String.valueOf(msg));
        }
    }
    
    public static void d(String tag, String msg)
    {
        if (logCatable)
        {
            Log.d(tag, String.valueOf(msg));
        }
    }
    
    public static void w(String tag, String msg)
    {
        if (logCatable)
        {
            Log.w(tag, String.valueOf(msg));
        }
    }
    
    public static void e(String tag, String msg)
    {
        if (logCatable)
        {
            Log.e(tag, String.valueOf(msg));
        }
    }
    
    public static void i(String tag, String msg, Throwable tr)
    {
        if (logCatable)
        {
            // The throwable's stack trace is logged after the message.
            Log.i(tag, String.valueOf(msg), tr);
        }
    }
    
    public static void e(String tag, String msg, Throwable tr)
    {
        if (logCatable)
        {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
