package com.quadazo.otpevents.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks on text typed by the user.
 */
public class Validator {

    private Validator() {
    }

    /**
     * False for null or empty text, otherwise whether it has the form of an email address.
     */
    public static boolean isValidEmail(String email) {
        // The isEmpty check comes first, so null never reaches the matcher. matches() needs the
        // whole text to be one address.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
