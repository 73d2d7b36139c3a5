package com.quadazo.otpevents.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml for every Android version.
 */
public class HtmlCompat {

    private HtmlCompat() {
    }

    /**
     * Parses the HTML into styled text with the legacy rules (block elements separated by blank
     * lines), which is how older Android versions always parse.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N). Older versions have just the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
}
