/*
 * Formats server time strings for display: relative wording for recent times, yesterday with its
 * clock time, and otherwise the bare date.
 */
package com.lanvotia.dearyou.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** The server's time format, also used for the times the message list formats itself. */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * The time of a "yyyy-MM-dd HH:mm:ss" string relative to now: 刚刚, N分钟前, N小时前, 昨天 HH:mm,
     * else its date. A string that does not parse is returned as it is.
     */
    public static String formatParsedTime(Context context, String time) {
        Date date;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
        // Whole minutes, rounded down: 59 seconds ago is 0 and gives 刚刚, and 90 minutes gives 1小时前
        // because 90 / 60 is 1. A time in the future gives a negative count and also 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Reached only for times at least 24 hours old, so a time on yesterday's calendar day
        // shows as yesterday only if it lies 24 hours or more back, such as 08:00 yesterday seen
        // at 10:00 today.
        if (day.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** A date ("yyyy-MM-dd", with or without a time, or epoch ms) shown as yyyy-MM-dd. */
    public static String formatDate(String date) {
        if (date == null || date.length() < 10) {
            return date;
        }
        // Eleven or more digits are read as epoch milliseconds. Any other string of ten characters
        // or more is cut to its first ten, so yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd and a
        // ten-digit number comes back unchanged.
        if (date.matches("\\d{11,}")) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(date)));
        }
        return date.substring(0, 10);
    }
}
