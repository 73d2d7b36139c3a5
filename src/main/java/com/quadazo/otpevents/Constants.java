/*
 * Loads seven page labels from string resources through App.getAppContext() when init() runs,
 * gathers them in EVENT_PAGES, and holds a test-mode switch fixed at false.
 */
package com.quadazo.otpevents;

import android.content.Context;

public class Constants {

    private Constants() {
    }

    /**
     * Each label stays null until init() runs.
     */
    public static String GENERAL;
    public static String LOCATION;
    public static String PROGRAM;
    public static String SPEAKERS;
    public static String EXHIBITORS;
    public static String CATERING;
    public static String EVENT_BOOK;

    public static String[] EVENT_PAGES;

    public static final boolean TEST_MODE_ON = false;

    public static void init() {
        Context context = App.getAppContext();
        GENERAL = context.getString(R.string.general);
        LOCATION = context.getString(R.string.location);
        PROGRAM = context.getString(R.string.program);
        SPEAKERS = context.getString(R.string.speakers);
        EXHIBITORS = context.getString(R.string.exhibitors);
        CATERING = context.getString(R.string.catering);
        EVENT_BOOK = context.getString(R.string.event_book);

        // This order sets the page order, with GENERAL first and EVENT_BOOK last.
        EVENT_PAGES = new String[]{GENERAL, LOCATION, PROGRAM, SPEAKERS, EXHIBITORS, CATERING, EVENT_BOOK};
    }
}
