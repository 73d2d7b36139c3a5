package com.quadazo.otpevents.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quadazo.otpevents.R;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.fragments.signin.ForgotPwFragment;
import com.quadazo.otpevents.ui.fragments.signin.SigninFragment;
import com.quadazo.otpevents.ui.fragments.signin.SignupFragment;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.events.EventBusEvent;
import com.quadazo.otpevents.utils.events.Events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the sign-in, sign-up and forgot-password fragments; sign-up and forgot-password go on the
 * back stack above sign-in.
 */
public class SigninActivity extends BaseActivity {

    //----------------------------------------------------------------------------------------------
    // ACTIVITY LIFECYCLE
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar stays hidden for the whole flow. The check covers themes that provide
        // none.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_signin);

        // Registered before any fragment can queue a request, so no reply is missed.
        EventBus.getDefault().register(this);

        // After a re-creation the fragment manager restores the shown fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SigninFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves sign-up or forgot-password for sign-in; on sign-in it leaves the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate. Leaving this out would keep a destroyed activity
        // subscribed.
        EventBus.getDefault().unregister(this);
    }

    //----------------------------------------------------------------------------------------------
    // EVENTS
    //----------------------------------------------------------------------------------------------
    /**
     * A successful sign-in opens the main screen and closes this one; a successful sign-up comes
     * back to the sign-in fragment.
     */
    @Subscribe
    public void onEvent(EventBusEvent event) {
        // message must not be null. data is read only for sign-in messages and must not be null
        // then.
        String message = event.getMessage();
        String data = event.getData();

        if (message.equals(Events.MSG_SIGNIN) && data.equals(Events.DATA_OK)) {
            // Finishing removes sign-in from the back stack, so back on the main screen does not
            // return here.
            IntentUtils.openNewIntent(this, MainActivity.class);
            finish();
        } else if (message.equals(Events.NAVIGATE_TO_SIGN_IN)) {
            // Pops one step, back to sign-in. With an empty back stack this does nothing.
            getSupportFragmentManager().popBackStack();
        }
    }

    //----------------------------------------------------------------------------------------------
    // NAVIGATION
    //----------------------------------------------------------------------------------------------
    public void showSignupFragment() {
        showOnBackStack(SignupFragment.newInstance());
    }

    public void showForgotPwFragment() {
        showOnBackStack(ForgotPwFragment.newInstance());
    }

    /**
     * Replaces the shown fragment and remembers the step, so back returns to the previous one.
     */
    private void showOnBackStack(Fragment fragment) {
        // commit is used, not commitAllowingStateLoss, so calling this after the state is saved
        // throws IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
