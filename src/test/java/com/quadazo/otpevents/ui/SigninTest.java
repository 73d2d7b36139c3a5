/*
 * Drives SigninActivity through its views against the Harness test server, covering sign-in,
 * sign-up, password reset, device registration, form checks and the offline case, plus sign-out
 * from the main screen. Each screen built here goes into started and is destroyed after the test.
 * act always points at the latest sign-in screen, so type and click work on whatever fragment it
 * currently shows. click idles the main looper so fragment changes finish before the next lookup.
 * Server answers are awaited with waitFor on a toast, a saved preference or the next started
 * activity.
 */
package com.quadazo.otpevents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Harness;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.StartApp;
import com.quadazo.otpevents.ui.activities.MainActivity;
import com.quadazo.otpevents.ui.activities.SigninActivity;
import com.quadazo.otpevents.ui.fragments.signin.SigninFragment;
import com.quadazo.otpevents.utils.storage.Preferences;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screens, sign-out from the main screen and the device registration at sign-in. */
public class SigninTest extends Harness {

    /**
     * Every controller is kept here so the After method can destroy all of them, including earlier
     * sign-in screens replaced in act by a later openSignin.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private SigninActivity act;

    @After
    public void destroy() {
        for (ActivityController<?> controller : started) controller.destroy();
    }

    private void openSignin() {
        ActivityController<SigninActivity> controller = Robolectric.buildActivity(SigninActivity.class).setup();
        started.add(controller);
        act = controller.get();
    }

    /** Types into a text field of the shown fragment. */
    private void type(int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    /** Clicks a view of the shown fragment and lets the fragment change happen. */
    private void click(int id) {
        act.findViewById(id).performClick();
        // Runs the main-thread tasks the click posted, such as a fragment transaction, so the next
        // findViewById sees the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) {
        // Polls because the toast appears only after the asynchronous request is answered.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Intent nextStarted() {
        // Peeking waits without consuming the intent. The get that follows removes it, so a later
        // call sees the next started screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void signInThroughViews() {
        type(R.id.editMail, "anna@example.com");
        type(R.id.editPass, "secret123");
        click(R.id.btnLogin);
    }

    @Test
    public void signinOpensMainAndKeepsSession() {
        openSignin();
        type(R.id.editMail, "anna@example.com");
        type(R.id.editPass, "wrong-password");
        click(R.id.btnLogin);
        // The toast text comes from the server's refusal, and no token is set.
        waitForToast("Invalid login credentials. Please try again.");
        assertNull(App.getInstance().getAccessToken());

        signInThroughViews();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After starting the main screen, the sign-in screen finishes itself.
        assertTrue(act.isFinishing());
        App app = App.getInstance();
        assertNotNull(app.getAccessToken());
        assertEquals("anna@example.com", app.getUid());
        assertEquals("Anna", app.getFirstName());
        // The session must be held both in App and in Preferences.
        assertEquals(app.getAccessToken(), Preferences.INSTANCE.getAccessToken());
        assertEquals(app.getClient(), Preferences.INSTANCE.getClient());
        assertEquals("anna@example.com", Preferences.INSTANCE.getUserUid());
    }

    @Test
    public void signupReturnsToSigninOrShowsServerMessage() {
        openSignin();
        // tvSignUp switches to the sign-up form. A successful sign-up brings SigninFragment back
        // into the container.
        click(R.id.tvSignUp);
        type(R.id.editMail, "new.user@example.com");
        type(R.id.editPass, "password1");
        click(R.id.btnSignup);
        waitForToast(string(R.string.signup_success));
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SigninFragment);

        click(R.id.tvSignUp);
        type(R.id.editMail, "anna@example.com");
        type(R.id.editPass, "password1");
        // Signing up with an existing address shows the server's own message as the toast.
        click(R.id.btnSignup);
        waitForToast("Email has already been taken");
    }

    @Test
    public void forgotPasswordSendsMail() {
        openSignin();
        click(R.id.tvForgotPw);
        type(R.id.editMail, "anna@example.com");
        click(R.id.btnSendForgotPw);
        waitForToast(string(R.string.mail_sent_with_instructions));
    }

    @Test
    public void signoutEndsSession() {
        // Signs in through Requests directly rather than the views, so the test starts on the main
        // screen.
        Requests.addRequest(Requests.RequestType.SIGNIN, "anna@example.com", "secret123");
        waitFor(() -> App.getInstance().getAccessToken() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        ((DrawerLayout) main.get().findViewById(R.id.drawer)).openDrawer(Gravity.START, false);
        ArrayList<View> buttons = new ArrayList<>();
        // The sign-out entry is found by its visible text in the opened drawer, and the first
        // match is clicked.
        main.get().getWindow().getDecorView().findViewsWithText(buttons, string(R.string.sign_out), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();

        assertEquals(SigninActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Signing out clears the token in App and all three saved values in Preferences.
        assertNull(App.getInstance().getAccessToken());
        assertNull(Preferences.INSTANCE.getAccessToken());
        assertNull(Preferences.INSTANCE.getClient());
        assertNull(Preferences.INSTANCE.getUserUid());
    }

    @Test
    public void signinRegistersThenUpdatesDevice() throws Exception {
        // Providers are started before sign-in. The device id appears in Preferences only once
        // registration has answered, and the server links the device to user "1".
        StartApp.startProviders(RuntimeEnvironment.getApplication());
        openSignin();
        signInThroughViews();
        waitFor(() -> Preferences.INSTANCE.getDeviceId() != null);
        String device = Preferences.INSTANCE.getDeviceId();
        assertEquals("1", server.deviceUser(device));

        // Another user signing in on the same device gets it.
        openSignin();
        type(R.id.editMail, "ben@example.com");
        type(R.id.editPass, "secret456");
        click(R.id.btnLogin);
        // A second user signing in on the same device moves the device to user "2" on the server.
        waitFor(() -> "2".equals(server.deviceUser(device)));

        // A device the server no longer knows: the update goes to its path and is refused there.
        Preferences.INSTANCE.setDeviceId("999");
        openSignin();
        signInThroughViews();
        waitForToast("Not found");
        assertEquals("999", Preferences.INSTANCE.getDeviceId());
    }

    @Test
    public void formChecksAndOfflineSendNothing() {
        openSignin();
        // "anna@example" fails the mail check. A four-character password then fails the length
        // check. Both toasts are asserted without waiting, so these checks run on the click
        // itself.
        type(R.id.editMail, "anna@example");
        type(R.id.editPass, "secret123");
        click(R.id.btnLogin);
        assertEquals(string(R.string.not_valid_mail), ShadowToast.getTextOfLatestToast());
        type(R.id.editMail, "anna@example.com");
        type(R.id.editPass, "1234");
        click(R.id.btnLogin);
        assertEquals(string(R.string.min4chars_for_all_fields), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        type(R.id.editPass, "secret123");
        click(R.id.btnLogin);
        assertEquals(string(R.string.nonet), ShadowToast.getTextOfLatestToast());
        // The final count of one requires that neither the offline form click nor this request
        // made while offline reached the server, even after the network returns.
        Requests.addRequest(Requests.RequestType.SIGNIN, "anna@example.com", "secret123");

        // Back online, one sign-in must be the only request the server has had.
        shadowOf(cm).setActiveNetworkInfo(online);
        Requests.addRequest(Requests.RequestType.SIGNIN, "anna@example.com", "secret123");
        waitFor(() -> App.getInstance().getAccessToken() != null);
        assertEquals(1, server.requestCount());
    }
}
