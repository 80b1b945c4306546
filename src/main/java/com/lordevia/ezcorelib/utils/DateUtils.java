/*
 * Does date arithmetic by fixed millisecond offsets, builds dates from calendar fields, and
 * formats or parses dates as server strings and localized display text. Server dates use the
 * pattern "yyyy-MM-dd'T'HH:mm:ssZ" both ways: parseServerDate first reshapes ISO input so it fits
 * that pattern, then shows it in the default locale. Two fixed time formats are shared as static
 * fields, and other formatters are created per call.
 */
package com.lordevia.ezcorelib.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import timber.log.Timber;

public class DateUtils {
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static final DateFormat timeAmPmFormat = new SimpleDateFormat("hh:mm aa");

    public static Date addDaysToDate(Date date, int days) {
        // A day here is a fixed 86,400,000 ms, not a calendar day, so across a daylight-saving
        // change the clock time shifts by an hour. The long literal keeps the multiplication from
        // overflowing int.
        return new Date(date.getTime() + days * 86400000L);
    }

    public static Date addMinutesToDate(Date date, int minutes) {
        return new Date(date.getTime() + minutes * 60000L);
    }

    public static Date addSecondsToDate(Date date, int seconds) {
        return new Date(date.getTime() + seconds * 1000L);
    }

    private static Date parseIsoDate(String date) throws ParseException {
        // "Z" becomes "+00:00" so that the offset handling below deals with one form.
        date = date.replace("Z", "+00:00");
        try {
            if (date.contains(".")) {
                // Fractional seconds are cut from the '.' up to the '+'. With no '+', indexOf
                // returns -1, substring throws, and the catch below turns that into a
                // ParseException.
                date = date.replace((date.substring(date.indexOf("."), date.indexOf("+"))), "");
            }
            // In "yyyy-MM-ddTHH:mm:ss+hh:mm", the date and time take indexes 0 to 18, '+' is at 19
            // and the offset hours at 20 and 21, so the offset colon sits at 22. Removing it gives
            // the "+hhmm" form that the Z pattern letter parses.
            if (date.charAt(22) == ':') {
                date = date.substring(0, 22) + date.substring(23);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException("Invalid length", 0);
        }
        return (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")).parse(date);
    }

    public static long differenceInSeconds(Date date1, Date date2) {

        if (date2 == null || date1 == null)
            return 0;
        // Get msec from each, and subtract.
        long diff = date1.getTime() - date2.getTime();
        // A positive result means date1 is later. Integer division truncates toward zero, so 1,999
        // ms gives 1 and -1,999 ms gives -1.
        return diff / 1000;
    }

    public static String getCurrentDateAsStringForServer() {
        return getDateAsStringForServer(new Date());
    }

    public static String getDateAsStringForServer(Date date) {
        // Formats in the default time zone, with the Z letter writing the offset as "+hhmm". A
        // null date gives "".
        return formatDate(date, "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public static String getDateAsStringPattern(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * The month uses Calendar's zero-based numbering, so 0 is January. A null date starts from
     * now, and the time of day is kept.
     */
    public static Date getDateBy(Date date, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    /**
     * Milliseconds are not reset, so they carry over from the given date, or from now when the
     * date is null.
     */
    public static Date getDateByTime(Date date, int hours, int minutes, int seconds) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, seconds);
        return calendar.getTime();
    }

    public static String getFormattedDate(Date date) {
        // A null date gives "" here and "-" in getFormattedDateDash.
        return getFormattedDate(date, "");
    }

    public static String getFormattedDate(Date date, String dateIfNull) {
        if (date != null) {
            DateFormat dfm = DateFormat.getDateTimeInstance();
            return dfm.format(date);
        } else {
            return dateIfNull;
        }
    }

    public static String getFormattedDateDash(Date date) {
        return getFormattedDate(date, "-");
    }

    public static String getFormattedDateOnly(Date date) {
        return DateFormat.getDateInstance().format(date);
    }

    private static String formatDate(Date date, String format) {
        if (date == null) {
            return "";
        }

        @SuppressLint("SimpleDateFormat") DateFormat dateFormatter = new SimpleDateFormat(format);
        return dateFormatter.format(date);
    }

    public static String getLoacalizedDate(long date) {
        return getLocalizedDate(new Date(date));
    }

    public static String getLoacalizedDateAndTime() {
        DateFormat dfm = DateFormat.getDateTimeInstance();
        return dfm.format(new Date());
    }

    public static String getLoacalizedDateAndTime(long date) {
        return getLocalizedDateAndTime(new Date(date));
    }

    public static String getLocalizedDate(Date date) {
        if (date == null) {
            return "";
        }

        DateFormat dfm = DateFormat.getDateInstance();
        return dfm.format(date);
    }

    public static String getLocalizedDateAndTime(Date date) {
        // Unlike its sibling methods, which return "", a null date here returns null, so callers
        // must check for null.
        if (date == null) {
            return null;
        }
        DateFormat dfm = DateFormat.getDateTimeInstance();
        return dfm.format(date);
    }

    public static String getLocalizedDateDefAndTimeShort(Date date) {
        if (date == null) {
            return "";
        }
        DateFormat dfm = DateFormat
                .getDateTimeInstance(DateFormat.DEFAULT, DateFormat.SHORT);
        return dfm.format(date);
    }

    public static String getTime(Date date, boolean use24HourFormat) {
        if (date == null) {
            return "";
        }
        if (use24HourFormat) {
            // Uppercasing affects only the AM/PM marker, which becomes "AM" or "PM" in the 12-hour
            // form.
            return timeFormat.format(date).toUpperCase();
        } else {
            return timeAmPmFormat.format(date).toUpperCase();
        }
    }

    public static Calendar getTodayMidnight() {
        // Midnight at the start of today in the default time zone, with milliseconds cleared as
        // well.
        Calendar today = new GregorianCalendar();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    public static String parseServerDate(String serverDate) {
        if (serverDate == null) {
            return null;
        }
        String result;
        try {
            Date date = DateUtils.parseIsoDate(serverDate);
            DateFormat dfm = DateFormat.getDateTimeInstance();
            result = dfm.format(date);
        } catch (ParseException e) {

            Timber.d("Original string:" + serverDate + " Error: " + e.toString());
            // An unparseable server date is logged and shown as "", while a null input gives null.
            result = "";
        }

        return result;
    }
}
