package com.quadazo.otpevents.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the server's dates and times for display. Each converter returns its input unchanged
 * when it cannot be parsed.
 */
public class DateTimeUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Only the leading part of a timestamp is read, so "2026-03-04T09:30:00.000Z" parses as
     * 09:30:00 on that day; the zone is set on the formatter.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private DateTimeUtils() {
    }

    /**
     * Reads a GMT timestamp such as "2026-03-04T09:30:00.000Z" and returns its time of day in the
     * device's time zone as "HH:mm", for example "10:30" in Central Europe in winter.
     */
    public static String convertGMTToLocalHourOnly(String starts_at) {
        // A new formatter on each call, since SimpleDateFormat must not be shared between threads.
        SimpleDateFormat gmtFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = gmtFormat.parse(starts_at);
            // This formatter keeps the device's zone, which is what turns the GMT instant into
            // local time.
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return starts_at;
        }
    }

    /**
     * A yyyy-MM-dd date in the default locale's long form, for example "March 4, 2026".
     */
    public static String convertDateToLongDate(String date) {
        return convertDate(date, DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()));
    }

    /**
     * A yyyy-MM-dd date in the default locale's medium form, for example "Mar 4, 2026".
     */
    public static String convertDateToMediumDate(String date) {
        return convertDate(date, DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()));
    }

    /**
     * A yyyy-MM-dd date written with the given SimpleDateFormat pattern in the default locale.
     */
    public static String convertDateToCustomDate(String date, String pattern) {
        return convertDate(date, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * Today's date in the device's time zone as yyyy-MM-dd.
     */
    public static String getDate() {
        // The same yyyy-MM-dd form as a Timeslot day, so the two can be compared as text.
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date());
    }

    private static String convertDate(String date, DateFormat outFormat) {
        try {
            // Parsed at midnight and formatted in the same default zone, so the day never shifts.
            return outFormat.format(new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            // date must not be null. parse then throws NullPointerException, which is not caught
            // here.
            return date;
        }
    }
}
