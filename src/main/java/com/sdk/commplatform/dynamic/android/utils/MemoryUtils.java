/*
 * Formats device RAM, internal data storage and external storage as free/total megabyte strings,
 * each through toMB.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Free and total memory as "free/total" in MB.
 */
public class MemoryUtils {

    /**
     * "0/0" without a context.
     */
    public static String getRamMemory(Context context) {
        if (context == null) {
            return toMB(0, 0);
        }
        // getMemoryInfo fills availMem and totalMem in bytes.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return toMB(info.availMem, info.totalMem);
    }

    public static String getRomMemory(Context context) {
        // Measures the partition that holds the data directory.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return toMB(stat.getAvailableBytes(), stat.getTotalBytes());
    }

    /**
     * "0/0" when no SD card is mounted.
     */
    public static String getSDCardMemory(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return toMB(0, 0);
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return toMB(stat.getAvailableBytes(), stat.getTotalBytes());
    }

    private static String toMB(long free, long total) {
        // Shifting right by 20 divides by 1,048,576 and drops the remainder. For example,
        // 3,221,225,472 bytes gives 3072, and 524,287 bytes gives 0.
        return (free >> 20) + "/" + (total >> 20);
    }
}
