package com.quadazo.otpevents.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Enum singleton; init must run before any get or set, or mPrefs is null and they throw.
 */
public enum Preferences {
    INSTANCE;

    private static final String PREFS_NAME = "OTPEvents";

    private SharedPreferences mPrefs;

    public void init(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    public String get(String sName, String def) {
        return mPrefs.getString(sName, def);
    }

    /**
     * apply() writes asynchronously, but reads on this same instance see the new value at once.
     */
    public void set(String sName, String def) {
        mPrefs.edit().putString(sName, def).apply();
    }

    public int get(String sName, int def) {
        return mPrefs.getInt(sName, def);
    }

    public void set(String sName, int def) {
        mPrefs.edit().putInt(sName, def).apply();
    }

    public boolean get(String sName, boolean def) {
        return mPrefs.getBoolean(sName, def);
    }

    public void set(String sName, boolean def) {
        mPrefs.edit().putBoolean(sName, def).apply();
    }

    private static final String FIREBASE_TOKEN = "firebase_token";

    public void setFirebaseToken(String firebase_token) {
        set(FIREBASE_TOKEN, firebase_token);
    }

    /**
     * Returns null when no token has been stored; the same holds for the other token and id
     * getters below.
     */
    public String getFirebaseToken() {
        return get(FIREBASE_TOKEN, null);
    }

    private static final String ACCESS_TOKEN = "access_token";

    public void setAccessToken(String accessToken) {
        set(ACCESS_TOKEN, accessToken);
    }

    public String getAccessToken() {
        return get(ACCESS_TOKEN, null);
    }

    private static final String CLIENT = "client";

    public void setClient(String client) {
        set(CLIENT, client);
    }

    public String getClient() {
        return get(CLIENT, null);
    }

    private static final String USER_UID = "user_uid";

    public void setUserUid(String userUid) {
        set(USER_UID, userUid);
    }

    public String getUserUid() {
        return get(USER_UID, null);
    }

    private static final String DEVICE_ID = "device_id";

    /**
     * Despite the parameter name, this stores the device id.
     */
    public void setDeviceId(String userUid) {
        set(DEVICE_ID, userUid);
    }

    public String getDeviceId() {
        return get(DEVICE_ID, null);
    }
}
