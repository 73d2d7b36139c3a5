/*
 * Enum singleton around one private SharedPreferences file, with typed get and set overloads and
 * named accessors for five string keys. init must run before any other call, or mPrefs is null and
 * every method throws a NullPointerException. Writes use apply, so they update memory at once and
 * reach disk in the background.
 */
package com.quadazo.otpevents.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

public enum Preferences {
    INSTANCE;

    private static final String PREFS_NAME = "OTPEvents";

    private SharedPreferences mPrefs;

    /**
     * Calling init again with another context opens the same named file, so stored values stay the
     * same.
     */
    public void init(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    /**
     * The overload is picked by the type of def. Reading a key that was stored as another type
     * throws ClassCastException.
     */
    public String get(String sName, String def) {
        return mPrefs.getString(sName, def);
    }

    public void set(String sName, String value) {
        mPrefs.edit().putString(sName, value).apply();
    }

    public int get(String sName, int def) {
        return mPrefs.getInt(sName, def);
    }

    public void set(String sName, int value) {
        mPrefs.edit().putInt(sName, value).apply();
    }

    public boolean get(String sName, boolean def) {
        return mPrefs.getBoolean(sName, def);
    }

    public void set(String sName, boolean value) {
        mPrefs.edit().putBoolean(sName, value).apply();
    }

    private static final String FIREBASE_TOKEN = "firebase_token";

    public void setFirebaseToken(String firebase_token) {
        set(FIREBASE_TOKEN, firebase_token);
    }

    public String getFirebaseToken() {
        // Returns null when the key was never written. Passing null to a string setter removes the
        // key, so the getter goes back to null.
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

    public void setDeviceId(String deviceId) {
        set(DEVICE_ID, deviceId);
    }

    public String getDeviceId() {
        return get(DEVICE_ID, null);
    }
}
