/*
 * Decides which screen follows the launch screen. If an access token is stored, it copies the
 * token, client and uid into the App singleton. When online it then queues a token validation
 * request, whose reply arrives through EventBus in onEvent; when offline it goes straight to
 * sign-in. Without a token it waits SHOW_SPLASH_FOR_SECONDS on an RxTimer and then opens sign-in.
 * The activity registers with EventBus in onCreate, and onDestroy unregisters it and stops the
 * timer.
 */
package com.quadazo.otpevents.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.utils.Connectivity;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.events.EventBusEvent;
import com.quadazo.otpevents.utils.react.RxTimer;
import com.quadazo.otpevents.utils.storage.Preferences;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class SplashActivity extends AppCompatActivity {

	private static final boolean SHOW_SPLASH = true;
	/**
	 * Used only when no token is stored: with 2 seconds, sign-in opens about two seconds after
	 * launch.
	 */
	private static final int SHOW_SPLASH_FOR_SECONDS = 2;

	private RxTimer delay;

    //----------------------------------------------------------------------------------------------
    // ACTIVITY LIFECYCLE
    //----------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			// Any exception from hiding the action bar is swallowed so the launch flow carries on.
			try {
				getSupportActionBar().hide();
			} catch (Exception e) {
			}
		}

		setContentView(R.layout.activity_splash);
		ButterKnife.bind(this);

		// Registration comes before the request is queued, so this activity is already subscribed
		// when the validation reply is posted.
		EventBus.getDefault().register(this);

		if (SHOW_SPLASH) {
			if (Preferences.INSTANCE.getAccessToken() != null) {
				// Restores the saved session into the App singleton before the validation request
				// is queued.
				App.getInstance().setAccessToken(Preferences.INSTANCE.getAccessToken());
                App.getInstance().setClient(Preferences.INSTANCE.getClient());
				App.getInstance().setUid(Preferences.INSTANCE.getUserUid());

				if (Connectivity.isInternetOn(this))
					Requests.addRequest(Requests.RequestType.VALIDATE_TOKEN);
				else {
					IntentUtils.openNewIntent(this, SigninActivity.class);
					finish();
				}
			} else {
				delay = new RxTimer();
				delay.delay(SHOW_SPLASH_FOR_SECONDS, TimeUnit.SECONDS, new Subscriber<Long>() {
					@Override public void onCompleted() {}
					@Override public void onError(Throwable e) {}
					@Override public void onNext(Long aLong) {
						IntentUtils.openNewIntent(SplashActivity.this, SigninActivity.class);
						finish();
						// The timer is stopped after navigating; onDestroy stops it as well in
						// case the activity closes before it fires.
						delay.stop();
					}
				});
			}
		} else {
			IntentUtils.openNewIntent(this, SigninActivity.class);
			finish();
		}
	}

	@Subscribe
	public void onEvent(EventBusEvent event) {
		String msg = event.getMessage();
		String data = event.getData();
		// Both message and data must match. "MSG_VALIDATE_TOKEN" with "OK" opens MainActivity, and
		// with "NOT_OK" opens SigninActivity. Any other combination leaves the activity where it
		// is.
		if (msg.equals("MSG_VALIDATE_TOKEN") && data.equals("OK")) {
			IntentUtils.openNewIntent(this, MainActivity.class);
			finish();
		} else if (msg.equals("MSG_VALIDATE_TOKEN") && data.equals("NOT_OK")) {
			IntentUtils.openNewIntent(this, SigninActivity.class);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// delay is created only on the no-token path, so it can be null here.
		if (delay != null) delay.stop();
	}
}
