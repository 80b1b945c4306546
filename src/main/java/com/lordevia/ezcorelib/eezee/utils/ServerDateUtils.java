package com.lordevia.ezcorelib.eezee.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates the way the server reads them. A null date gives null, so Gson leaves the field
 * out.
 */
public class ServerDateUtils {
    static final String DATE_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
    static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    static final String DATE = "yyyy-MM-dd";

    private static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * A point in time with the device's zone offset, e.g. "2020-05-04T10:15:00+0200".
     */
    public static String serverDate(Date date) {
        return format(date, DATE_TIME_ZONE);
    }

    /**
     * A calendar date and time without zone, e.g. a date of birth "1990-05-04T00:00:00".
     */
    public static String getServerDateFormat(Date date) {
        return format(date, DATE_TIME);
    }

    public static String getServerDateFormatNoTime(Date date) {
        return format(date, DATE);
    }
}
