package com.quadazo.otpevents.ui.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.models.Timeslot;
import com.quadazo.otpevents.ui.SignedIn;
import com.quadazo.otpevents.webapi.requests.Requests;

import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the event screens' tests: fetches event 101 in a given invitation state.
 */
public abstract class EventScreens extends SignedIn {

    /** Fetches event 101 as the invitation list does, with the given invitation state. */
    protected static void fetch(String invitationState) {
        Requests.addRequest(Requests.RequestType.EVENT, "101", invitationState, "fetch");
        // SignedIn clears the selected event before each test, so any event seen here is the new
        // one.
        waitFor(() -> Datas.getSelectedEventData() != null);
    }

    /** Starts the screen that the given one asked for. */
    protected <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Starting it through the parcel copy gives the screen copies of the extras, as on a
        // device.
        return start(cls, next);
    }

    /** The selected event's timeslot of that id. */
    protected static Timeslot timeslot(String id) {
        for (Timeslot t : Datas.getSelectedEventData().getTimeslots()) {
            if (t.getId().equals(id)) return t;
        }
        // Failing with the missing id is clearer than a later null dereference.
        throw new AssertionError("no timeslot " + id);
    }

    /** Lays the view out 1080 by 10000 pixels, so a list holds all its rows. */
    protected static void layout(View view) {
        // An exact, tall size makes the list create a child view for every row, so getChildAt
        // reaches all of them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 10000);
    }

    /** Presses the positive button of the latest dialog. */
    protected static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
