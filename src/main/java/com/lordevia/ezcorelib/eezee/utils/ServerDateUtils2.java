package com.lordevia.ezcorelib.eezee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses dates in the forms ServerDateUtils writes them. Each method returns null when the text is
 * null or not in its form.
 */
public class ServerDateUtils2 {

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A point in time written by ServerDateUtils.serverDate.
     */
    public static Date parseServerDate(String date) {
        return parse(date, ServerDateUtils.DATE_TIME_ZONE);
    }

    /**
     * A booking's pickup time, a point in time like those of parseServerDate.
     */
    public static Date parseServerDate2(String date) {
        return parse(date, ServerDateUtils.DATE_TIME_ZONE);
    }

    /**
     * A calendar date such as a date of birth, written by ServerDateUtils.getServerDateFormat.
     */
    public static Date parseServerDate3(String date) {
        return parse(date, ServerDateUtils.DATE_TIME);
    }
}
