package com.quadazo.otpevents.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.Toast;

import com.quadazo.otpevents.R;

/**
 * Small helpers for toasts, dialogs, HTML text and sizes.
 */
public class Utils {

    private Utils() {
    }

    public static void toast(Context context, String message) {
        // Short duration only; the context may be any context.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A dialog with an OK button that only closes it. The context must be one that can show a
     * dialog (an activity or a view's context).
     */
    public static void showAlert(Context context, String title, String message) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * A dialog with one OK button that runs onYes. Closing it any other way (back key, a tap
     * outside) runs onDismiss instead.
     */
    public static void showAlertYes(Context context, String title, String message, Runnable onYes, Runnable onDismiss) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> onYes.run())
                .setOnCancelListener(dialog -> onDismiss.run())
                .show();
    }

    /**
     * A dialog with Yes and No buttons. Yes runs onYes; No runs onNo, or only closes the dialog
     * when onNo is null.
     */
    public static void showAlertYesNo(Context context, String title, String message, Runnable onYes, Runnable onNo) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> onYes.run())
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    // Only this button checks for null; onYes is always called.
                    if (onNo != null) onNo.run();
                })
                .show();
    }

    /**
     * Returns the text with its HTML tags removed and entities decoded, trimmed; null stays null.
     * Images leave no placeholder character behind.
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return null;
        }
        // fromHtml leaves U+FFFC, the object replacement character, for each image. Trimming after
        // removing it also drops whitespace left around a removed image.
        return HtmlCompat.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }

    public static int convertDpToPixels(Context context, int dp) {
        // Rounded to the nearest pixel: at hdpi (1.5), 10 dp gives 15 px and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
