package com.quadazo.otpevents.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quadazo.otpevents.utils.storage.Preferences;

/**
 * Stores the push token whenever it is created or refreshed, so it can be sent to the server at
 * sign-in.
 */
public class FirebaseTokenService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Overwrites any earlier token, so Preferences always holds the latest one.
        Preferences.INSTANCE.setFirebaseToken(FirebaseInstanceId.getInstance().getToken());
    }
}
