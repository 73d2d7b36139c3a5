/*
 * Checks what SplashActivity opens next. With no saved session it opens the sign-in screen after
 * about two seconds, and a back press within that time opens nothing. A saved session the server
 * accepts opens the main screen with the profile restored, while a refused session or an offline
 * device opens the sign-in screen. The splash controller lives in one field, so the After method
 * destroys whatever a test left there; tests that destroy it themselves set it to null or replace
 * it. nextScreen waits for the next activity recorded by the application shadow, then removes and
 * returns it.
 */
package com.quadazo.otpevents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Harness;
import com.quadazo.otpevents.ui.activities.MainActivity;
import com.quadazo.otpevents.ui.activities.SigninActivity;
import com.quadazo.otpevents.ui.activities.SplashActivity;
import com.quadazo.otpevents.utils.storage.Preferences;
import com.quadazo.otpevents.webapi.requests.Requests;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash start: with no session, with a saved session the server accepts or refuses, offline. */
public class StartTest extends Harness {

    private ActivityController<SplashActivity> splash;

    @After
    public void destroy() {
        if (splash != null) splash.destroy();
    }

    /** The class of the next screen the app starts, waiting for it. */
    private static String nextScreen() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void noSessionOpensSigninAfterTwoSeconds() {
        // The delay is measured in real time, so wall-clock time is compared. The bound of 1900 ms
        // leaves a tolerance below two seconds.
        long start = System.currentTimeMillis();
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SigninActivity.class.getName(), nextScreen());
        assertTrue(System.currentTimeMillis() - start >= 1900);
        assertTrue(splash.get().isFinishing());
        // a finished splash must stop listening, or a later start answers twice
        splash.destroy();
        // The instance is kept after destroy so its EventBus registration can still be checked
        // once the field is cleared.
        SplashActivity finished = splash.get();
        splash = null;
        assertFalse(EventBus.getDefault().isRegistered(finished));
    }

    @Test
    public void backWithinTwoSecondsOpensNothing() {
        // only created: showing it can take more than the two seconds in the first test of a run
        splash = Robolectric.buildActivity(SplashActivity.class).create();
        // Back is pressed before the timer runs. The screen is then destroyed and nothing may
        // start afterwards.
        splash.get().onBackPressed();
        splash.destroy();
        splash = null;
        // past the two seconds the timer would have fired at
        long end = System.currentTimeMillis() + 3000;
        // Waits three seconds of real time, one more than the two-second delay.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void acceptedSessionOpensMainWithProfile() {
        // Signing in saves the session in Preferences. Clearing App's fields afterwards means only
        // the splash can restore them from that saved session.
        Requests.addRequest(Requests.RequestType.SIGNIN, "anna@example.com", "secret123");
        waitFor(() -> App.getInstance().getAccessToken() != null);
        App app = App.getInstance();
        app.setAccessToken(null);
        app.setClient(null);
        app.setUid(null);
        app.setFirstName(null);
        app.setCountry(null);

        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals(Preferences.INSTANCE.getAccessToken(), app.getAccessToken());
        assertEquals("anna@example.com", app.getUid());
        // The test never sets the id "1", so the splash's check must take it from the server's
        // answer.
        assertEquals("1", app.getId());
        assertEquals("Anna", app.getFirstName());
        assertEquals("Hungary", app.getCountry());
    }

    @Test
    public void refusedOrOfflineSessionOpensSignin() {
        // The server refuses this saved token, so the splash opens the sign-in screen.
        Preferences.INSTANCE.setAccessToken("unknown-token");
        Preferences.INSTANCE.setClient("unknown-client");
        Preferences.INSTANCE.setUserUid("anna@example.com");
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SigninActivity.class.getName(), nextScreen());
        splash.destroy();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // When offline the next screen is read at once without waiting. A request count of one
        // means only the first splash's check reached the server.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.requestCount());
    }
}
