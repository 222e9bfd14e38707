/*
 * Stand-in for the vendor's com.huawei.ability.logger.Log (not served by any registry):
 * hands on to android.util.Log.
 */
package com.huawei.ability.logger;

public class Log
{
    public static boolean isPrintLog = false;

    public static void setLogDir(String dir)
    {
    }

    public static void setLogLevel(int level)
    {
    }

    public static void initLog()
    {
    }

    public static void i(String tag, String msg)
    {
        if (isPrintLog)
        {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }
}
