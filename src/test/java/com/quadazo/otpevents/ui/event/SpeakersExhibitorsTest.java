/*
 * Tests the speakers and exhibitors screens through their UI. Each test reads and taps rows of the
 * list listUsers and checks the profile panel scrollViewUser. A tap opens that panel on the same
 * screen, and back closes it. The speakers test also clicks a speaker in a programme timeslot,
 * which starts a new speakers screen that opens straight on that profile.
 */
package com.quadazo.otpevents.ui.event;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadazo.otpevents.R;
import com.quadazo.otpevents.ui.activities.event.EventExhibitorsActivity;
import com.quadazo.otpevents.ui.activities.event.EventProgramDetailsActivity;
import com.quadazo.otpevents.ui.activities.event.EventSpeakersActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SpeakersExhibitorsTest extends EventScreens {

    /** Taps the list's row at that position with a real touch down and up at its centre. */
    private static void tap(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listUsers);
        // A RecyclerView has no child rows until a layout pass, so the list is laid out before any
        // row is indexed.
        layout(list);
        // getChildAt counts only the rows attached now, so position equals the adapter position
        // only while the list sits at its top.
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        // Row bounds are given in the list's coordinates, which is what the list's own dispatch
        // expects; a row at top 96 with height 48 is touched at y 120.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after a shared down time, so the pair reads as a short tap rather
        // than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String rowName(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listUsers);
        layout(list);
        return text(list.getChildAt(position), R.id.name);
    }

    @Test
    public void speakersListProfileAndSpeakerFromProgramme() {
        fetch("accepted");
        EventSpeakersActivity speakers = start(EventSpeakersActivity.class, null);
        assertEquals("Maria Kovacs", rowName(speakers, 0));
        assertEquals("Peter Hall", rowName(speakers, 1));
        View profile = speakers.findViewById(R.id.scrollViewUser);

        // The profile view was looked up before the tap, so the checks below read that same panel
        // after the tap fills it.
        tap(speakers, 1);
        assertEquals(View.VISIBLE, profile.getVisibility());
        assertEquals("Peter Hall", text(profile, R.id.name));
        assertEquals("Pay Lab", text(profile, R.id.work));
        assertEquals("Payments researcher.", text(profile, R.id.desc));
        speakers.onBackPressed();
        // Back only closes the open profile and restores the list's title; the screen stays.
        assertEquals(View.GONE, profile.getVisibility());
        assertEquals("Speakers", text(speakers.getWindow().getDecorView(), R.id.toolbar_title));

        Intent panel = new Intent(RuntimeEnvironment.getApplication(), EventProgramDetailsActivity.class)
                .putExtra("timeslot", timeslot("204")).putExtra("invitation_state", "accepted");
        EventProgramDetailsActivity details = start(EventProgramDetailsActivity.class, panel);
        ((ViewGroup) details.findViewById(R.id.LLSpeakers)).getChildAt(1).performClick();
        View shown = startNext(details, EventSpeakersActivity.class).findViewById(R.id.scrollViewUser);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Maria Kovacs", text(shown, R.id.name));
    }

    @Test
    public void exhibitorsListAndProfile() {
        fetch("accepted");
        EventExhibitorsActivity exhibitors = start(EventExhibitorsActivity.class, null);
        assertEquals("CardWorks", rowName(exhibitors, 0));
        View profile = exhibitors.findViewById(R.id.scrollViewUser);

        tap(exhibitors, 1);
        assertEquals(View.VISIBLE, profile.getVisibility());
        assertEquals("SecureID", text(profile, R.id.name));
        assertEquals("SecureID Inc", text(profile, R.id.work));
        // While a profile is open, the toolbar shows this title instead of the screen's name.
        assertEquals("Partner profile", text(exhibitors.getWindow().getDecorView(), R.id.toolbar_title));
        exhibitors.onBackPressed();
        assertEquals(View.GONE, profile.getVisibility());
        assertEquals("Exhibitors", text(exhibitors.getWindow().getDecorView(), R.id.toolbar_title));
    }
}
