package com.quadazo.otpevents.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.Harness;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.ui.activities.MainActivity;
import com.quadazo.otpevents.ui.adapters.CardAdapter;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests that run with anna's session, times shown in UTC; screens they start are destroyed after
 * each test.
 */
public abstract class SignedIn extends Harness {

    private final List<ActivityController<?>> started = new ArrayList<>();
    private TimeZone zone;

    @Before
    public void signIn() {
        // The default zone is JVM-wide, so it is kept here and restored after the test.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Datas is static, so values left by the previous test are cleared before signing in.
        Datas.setSelectedEventData(null);
        Datas.getUpcomingEventDatas().clear();
        Datas.getNotifications().clear();
        Requests.addRequest(Requests.RequestType.SIGNIN, "anna@example.com", "secret123");
        // Sign-in answers asynchronously; the token is set only when the answer arrives.
        waitFor(() -> App.getInstance().getAccessToken() != null);
    }

    @After
    public void destroyScreens() {
        // Destroying the screens lets them unregister their listeners before the next test starts.
        for (ActivityController<?> controller : started) controller.destroy();
        started.clear();
        TimeZone.setDefault(zone);
    }

    /**
     * Starts the screen with the intent (or none) and shows it. The intent goes through a parcel
     * as on a device, so the screen gets copies of its extras, not the objects the sender holds.
     */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        if (intent != null) {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            // Rewound so reading starts at the first byte written.
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The main screen once its four invitation cards have arrived. */
    MainActivity mainWithCards() {
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The adapter is set only when the events arrive; 4 is the number of invitations anna has.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        return main;
    }

    /** Fetches the event through the app and waits until it is the selected one. */
    static void fetchEvent(String id) {
        Requests.addRequest(Requests.RequestType.EVENT, id, "accepted", "fetch");
        waitFor(() -> Datas.getSelectedEventData() != null && Datas.getSelectedEventData().getId().equals(id));
    }

    /** The card view at the position of the screen's card pager. */
    static View card(Activity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        return ((CardAdapter) pager.getAdapter()).getCardViewAt(position);
    }

    protected static String text(View parent, int id) {
        // Trimmed so spaces around the shown text don't matter.
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
