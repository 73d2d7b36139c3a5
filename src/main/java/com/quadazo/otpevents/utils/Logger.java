package com.quadazo.otpevents.utils;

import android.util.Log;

/**
 * Error-level logging of any values under one tag.
 */
public class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    /**
     * Logs the arguments joined by spaces; null arguments are written as "null".
     */
    public static void E(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            // A space goes only between arguments, so E("a", null) logs "a null" and E() logs an
            // empty message.
            if (i > 0) sb.append(' ');
            sb.append(String.valueOf(args[i]));
        }
        Log.e(TAG, sb.toString());
    }
}
