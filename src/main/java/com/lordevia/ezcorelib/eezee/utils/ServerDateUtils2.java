package com.lordevia.ezcorelib.eezee.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses dates sent by the server. Each method returns null when the text is null or matches none
 * of its formats.
 */
public class ServerDateUtils2 {

    private static Date parse(String text, String... patterns) {
        if (text == null) {
            return null;
        }
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        return null;
    }

    /**
     * A point in time written by ServerDateUtils.serverDate.
     */
    public static Date parseServerDate(String date) {
        return parse(date, ServerDateUtils.DATE_TIME_ZONE, ServerDateUtils.DATE_TIME);
    }

    /**
     * A booking's pickup time; an ISO offset such as "+02:00" or "Z" is accepted too.
     */
    public static Date parseServerDate2(String date) {
        return parse(date, ServerDateUtils.DATE_TIME_ZONE, "yyyy-MM-dd'T'HH:mm:ssXXX", ServerDateUtils.DATE_TIME);
    }

    /**
     * A calendar date such as a date of birth, with or without a time part.
     */
    public static Date parseServerDate3(String date) {
        return parse(date, ServerDateUtils.DATE_TIME, ServerDateUtils.DATE);
    }
}
