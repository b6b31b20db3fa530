package com.quaranex.android.jiajiao.user.publics.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * As "yyyy-MM-dd HH:mm:ss", the form the server uses.
     */
    public static String formatDateTime(long millis) {
        return formatMillis(millis, DATE_TIME);
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    /**
     * 0 for empty text; text not matching the pattern throws.
     */
    public static long parseMillisOrZero(String text, String pattern) throws ParseException {
        return TextUtils.isEmpty(text) ? 0 : parseDate(text, pattern).getTime();
    }

    /**
     * 0 for empty text or text not matching the pattern.
     */
    public static long parseMillis(String text, String pattern) {
        try {
            return parseMillisOrZero(text, pattern);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
