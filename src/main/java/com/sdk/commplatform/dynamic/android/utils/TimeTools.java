package com.sdk.commplatform.dynamic.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeTools {
    /**
     * Parses yyyyMMddHHmmss in GMT, as the formatters below write it, and returns whole seconds
     * since the epoch. Unparseable text gives 0.
     */
    public static long UTCTime2Millis(String target) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        long time = 0;
        try {
            time = sdf.parse(target).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Formatting as yyyyMMdd and parsing back in GMT cuts the current time to midnight GMT. The
     * result is therefore the current GMT day with the time part always 000000: the day boundary
     * that records kept from an earlier day cross.
     */
    public static String getNextDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        String currentTime = sdf.format(new Date(System.currentTimeMillis()));
        String nextDayDate = "";
        Date date = null;
        Calendar cl = Calendar.getInstance();
        try {
            cl.setTime(sdf.parse(currentTime));
            date = cl.getTime();
        } catch (ParseException e1) {
            throw new IllegalArgumentException(e1);
        }
        if (date != null) {
            nextDayDate = getTimeByDay(date);
        }
        return nextDayDate;
    }

    /**
     * Same for the given date: the GMT calendar day after it, returned as yyyyMMdd followed by
     * 000000.
     */
    public static String getNextDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        String currentTime = sdf.format(date);
        String nextDayDate = "";
        Date date1 = null;
        Calendar cl = Calendar.getInstance();
        try {
            cl.setTime(sdf.parse(currentTime));
            cl.add(Calendar.DATE, 1);
            date1 = cl.getTime();
        } catch (ParseException e1) {
            throw new IllegalArgumentException(e1);
        }
        if (date1 != null) {
            nextDayDate = getTimeByDay(date1);
        }
        return nextDayDate;
    }

    /**
     * Formats in GMT with seconds precision. A midnight-GMT date gives a string ending in
     * "000000".
     */
    public static String getTimeByDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        return sdf.format(date);
    }
}
