package com.quadazo.otpevents.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.quadazo.otpevents.R;

import java.io.File;

/**
 * Starts screens of the app and opens downloaded files in other apps.
 */
public class IntentUtils {

    /**
     * Must match the provider authority declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.quadazo.otpevents.fileprovider";

    private IntentUtils() {
    }

    public static void openNewIntent(Context context, Class<?> cls) {
        // A context that is not an activity would need FLAG_ACTIVITY_NEW_TASK, which is not set
        // here.
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Opens the screen with the bundle's entries as intent extras.
     */
    public static void openNewIntent(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Views the file at path with an app that handles the extension's MIME type, granting it read
     * access through the file provider. Shows a toast when no installed app can open it.
     */
    public static void openExtension(Activity activity, String path, String extension) {
        // Throws IllegalArgumentException when the file lies outside the paths the provider
        // shares.
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(path));
        // The extension has no dot, as in "pdf". An unknown extension gives null, and the intent
        // then has no type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Utils.toast(activity, activity.getString(R.string.no_app_to_open_file));
        }
    }
}
