/*
 * Stand-in for the vendor's com.huawei.ability.logger.Log (not served by any registry):
 * hands on to android.util.Log.
 */
package com.huawei.ability.logger;

public class Log
{
    public static boolean isPrintLog = false;

    private static int logLevel = android.util.Log.VERBOSE;

    private static String logDir;

    public static void setLogDir(String dir)
    {
        logDir = dir;
    }

    public static void setLogLevel(int level)
    {
        logLevel = level;
    }

    public static void initLog()
    {
        i("Log", "log dir " + logDir);
    }

    public static void i(String tag, String msg)
    {
        if (isPrintLog && logLevel <= android.util.Log.INFO)
        {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }
}
