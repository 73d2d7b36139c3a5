package com.quadazo.otpevents;

import android.app.Application;
import android.content.Context;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.quadazo.otpevents.realm.SimpleRealmModule;
import com.quadazo.otpevents.utils.storage.Preferences;

import io.realm.RealmConfiguration;

/**
 * The application: gives static access to itself and its context, holds the signed-in user's
 * session and details, and owns the Realm configuration.
 */
public class App extends Application {

    /**
     * Set in onCreate. Any static call made before then sees null, and getAppContext throws.
     */
    private static App instance;
    /**
     * Built lazily by getRealmConfig. Read it only through that method so it is built once.
     */
    private static RealmConfiguration realmConfig;

    /**
     * Session values. Only accessToken, client and uid are persisted, by signedIn and signedOut.
     */
    private String accessToken;
    private String client;
    private String uid;
    private String id;
    private String email;
    private String firstName;
    private String lastName;
    private String country;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Preferences must be ready before any screen reads the stored session.
        Preferences.INSTANCE.init(this);
        // Needed by the IconTextViews that show FontAwesome icons.
        Iconify.with(new FontAwesomeModule());
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Builds the Realm configuration on the first call and returns the same one afterwards.
     */
    public static synchronized RealmConfiguration getRealmConfig() {
        // The method is synchronized, so two first calls at once still build a single
        // configuration.
        if (realmConfig == null) {
            realmConfig = new RealmConfiguration.Builder()
                    .name("otpevents.realm")
                    .modules(new SimpleRealmModule())
                    .build();
        }
        return realmConfig;
    }

    /**
     * Keeps the new session and user details; the access token, client and uid are also stored in
     * Preferences so the session can be restored at the next start.
     */
    public void signedIn(String access_token, String client, String uid, String id, String email,
                         String first_name, String last_name, String country) {
        this.accessToken = access_token;
        this.client = client;
        this.uid = uid;
        this.id = id;
        this.email = email;
        this.firstName = first_name;
        this.lastName = last_name;
        this.country = country;

        // The other details live only in memory and are gone when the process ends.
        Preferences.INSTANCE.setAccessToken(access_token);
        Preferences.INSTANCE.setClient(client);
        Preferences.INSTANCE.setUserUid(uid);
    }

    /**
     * Forgets the session and user details, in memory and in Preferences.
     */
    public void signedOut() {
        accessToken = null;
        client = null;
        uid = null;
        id = null;
        email = null;
        firstName = null;
        lastName = null;
        country = null;

        Preferences.INSTANCE.setAccessToken(null);
        Preferences.INSTANCE.setClient(null);
        Preferences.INSTANCE.setUserUid(null);
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Changes memory only. Preferences keeps the value stored at sign-in, so the old one comes
     * back at the next start.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
