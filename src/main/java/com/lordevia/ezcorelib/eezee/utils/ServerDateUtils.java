/*
 * Formats and parses dates in three SimpleDateFormat patterns, all with Locale.US, through two
 * private helpers. Each public method picks one pattern, and the zoned form is the one LogEntry
 * stamps. Formatting and parsing with the same pattern round-trip to the second.
 */
package com.lordevia.ezcorelib.eezee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates the way the server reads them, and parses them back. A null date gives null, so
 * Gson leaves the field out; each parser returns null when the text is null or not in its form.
 */
public class ServerDateUtils {
    /**
     * Z writes the offset as +0200, with no colon.
     */
    static final String DATE_TIME_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ";
    static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    static final String DATE = "yyyy-MM-dd";

    private static String format(Date date, String pattern) {
        // A new SimpleDateFormat per call, as the class keeps state and is not thread-safe;
        // Locale.US keeps ASCII digits whatever the device language.
        return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // parse(String) stops where the pattern ends and ignores trailing text, so
            // "2020-05-04T10:15:00+0200" read with DATE_TIME gives 10:15 in the device zone,
            // dropping the offset.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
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

    /**
     * Date only, e.g. 2020-05-04; neither parser reads this form back, both return null for it.
     */
    public static String getServerDateFormatNoTime(Date date) {
        return format(date, DATE);
    }

    /**
     * A point in time written by serverDate.
     */
    public static Date parseServerDate(String date) {
        return parse(date, DATE_TIME_ZONE);
    }

    /**
     * A calendar date such as a date of birth, written by getServerDateFormat.
     */
    public static Date parseServerDateNoZone(String date) {
        return parse(date, DATE_TIME);
    }
}
