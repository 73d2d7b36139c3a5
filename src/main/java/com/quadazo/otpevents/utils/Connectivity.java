package com.quadazo.otpevents.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class Connectivity {

    private Connectivity() {
    }

    /**
     * True when the active network is connected; false when there is none.
     */
    public static boolean isInternetOn(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission. A connected network does not prove the server
        // can be reached.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
