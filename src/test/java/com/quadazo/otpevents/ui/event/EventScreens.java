package com.quadazo.otpevents.ui.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.Harness;
import com.quadazo.otpevents.models.Timeslot;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the event screens' tests: signs in through the app, fetches event 101 in a given
 * invitation state, starts screens and destroys them afterwards. Times show in UTC.
 */
public abstract class EventScreens extends Harness {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private TimeZone zone;

    @Before
    public void signIn() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Datas.setSelectedEventData(null);
        Requests.addRequest(Requests.RequestType.SIGNIN, "anna@example.com", "secret123");
        waitFor(() -> App.getInstance().getAccessToken() != null);
    }

    @After
    public void restoreZone() {
        destroyScreens();
        TimeZone.setDefault(zone);
    }

    /** Destroys every screen started so far. */
    protected void destroyScreens() {
        for (ActivityController<?> controller : controllers) controller.destroy();
        controllers.clear();
    }

    /** Fetches event 101 as the invitation list does, with the given invitation state. */
    protected static void fetch(String invitationState) {
        Requests.addRequest(Requests.RequestType.EVENT, "101", invitationState, "fetch");
        waitFor(() -> Datas.getSelectedEventData() != null);
    }

    /**
     * Starts the screen. The intent goes through a parcel as on a device, so the screen gets
     * copies of its extras, not the objects the sender holds.
     */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent != null) {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the screen that the given one asked for. */
    protected <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The selected event's timeslot of that id. */
    protected static Timeslot timeslot(String id) {
        for (Timeslot t : Datas.getSelectedEventData().getTimeslots()) {
            if (t.getId().equals(id)) return t;
        }
        throw new AssertionError("no timeslot " + id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays the view out 1080 by 10000 pixels, so a list holds all its rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 10000);
    }

    /** Presses the positive button of the latest dialog. */
    protected static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
