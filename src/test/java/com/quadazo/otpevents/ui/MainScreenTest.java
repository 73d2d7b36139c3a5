/*
 * Checks the main screen of a signed-in session once its invitation cards have loaded, with
 * sign-in, screen start-up and text lookups coming from the SignedIn base. Each test begins with
 * mainWithCards, which waits until the card pager holds four cards. The tests then cover the order
 * and state labels of the cards, their icons, the profile fields, the drawer's slide, accepting
 * and rejecting from the cards, and a tap made while offline. The invitation states are read back
 * through Datas after a fresh UPCOMING_EVENTS request.
 */
package com.quadazo.otpevents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.ui.activities.MainActivity;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends SignedIn {

    @Test
    public void showsInvitationCardsNewestFirstAndTheProfile() {
        MainActivity main = mainWithCards();
        String[] names = {"Branch Leaders Meetup", "Retail Forum", "Digital Banking Summit", "Customer Day"};
        // Only the first three cards carry a state label: position 0 is pending, 1 rejected and 2
        // accepted. Card 3 is checked on its own below.
        int[] states = {R.string.attend_to_event, R.string.rejected, R.string.attended};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(card(main, i), R.id.title));
        }
        for (int i = 0; i < states.length; i++) {
            assertEquals(main.getString(states[i]), text(card(main, i), R.id.accept_recject_desc));
            assertEquals(View.VISIBLE, card(main, i).findViewById(R.id.accept).getVisibility());
        }
        // The past event (104) offers no accept or reject.
        for (int id : new int[]{R.id.accept, R.id.reject, R.id.accept_recject_desc}) {
            assertEquals(View.GONE, card(main, 3).findViewById(id).getVisibility());
        }
        // The profile fields are looked up from the window's decor view, so findViewById reaches
        // them while the drawer is still closed.
        assertEquals("Anna", text(main, R.id.editFirstname));
        assertEquals("Kiss", text(main, R.id.editLastname));
        assertEquals("anna@example.com", text(main, R.id.editMail));
        assertEquals("Hungary", text(main, R.id.editCountry));

        // Opening the drawer slides the content by the width of the drawer's panel.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        // Passing false skips the drawer's own animation, so the content's slide animation can be
        // sampled straight away.
        drawer.openDrawer(Gravity.START, false);
        Animation slide = main.findViewById(R.id.content).getAnimation();
        slide.initialize(0, 0, 0, 0);
        Transformation moved = new Transformation();
        // Sampling at time 0 gives the transformation at the start of the slide.
        slide.getTransformation(0, moved);
        float[] matrix = new float[9];
        moved.getMatrix().getValues(matrix);
        // Child 1 of the DrawerLayout is taken as the panel. The tolerance of 1 absorbs pixel
        // rounding of the x translation.
        assertEquals(drawer.getChildAt(1).getWidth(), matrix[Matrix.MTRANS_X], 1);
    }

    @Test
    public void pendingAndDecidedCardsShowTheirIcons() {
        MainActivity main = mainWithCards();
        // Card 0 is pending, 1 rejected, 2 accepted; Glide delivers the icons later.
        for (int i = 0; i < 3; i++) {
            for (int id : new int[]{R.id.imgIco, R.id.accept, R.id.reject}) {
                ImageView icon = (ImageView) card(main, i).findViewById(id);
                waitFor(() -> icon.getDrawable() != null);
            }
        }
    }

    @Test
    public void acceptAndRejectFromTheCards() {
        MainActivity main = mainWithCards();
        card(main, 0).findViewById(R.id.accept).performClick();
        // The label changes only after the server answers the click, so the test waits rather than
        // asserting at once.
        waitFor(() -> text(card(main, 0), R.id.accept_recject_desc).equals(main.getString(R.string.attended)));
        card(main, 2).findViewById(R.id.reject).performClick();
        waitFor(() -> text(card(main, 2), R.id.accept_recject_desc).equals(main.getString(R.string.rejected)));

        // The server keeps the new states.
        Datas.getUpcomingEventDatas().clear();
        Requests.addRequest(Requests.RequestType.UPCOMING_EVENTS);
        waitFor(() -> Datas.getUpcomingEventDatas().size() == 4);
        assertEquals("accepted", Datas.getUpcomingEventDatas().get(103).getInvitation_state());
        assertEquals("rejected", Datas.getUpcomingEventDatas().get(101).getInvitation_state());
    }

    @Test
    public void offlineCardTapOnlyToasts() {
        MainActivity main = mainWithCards();
        // With no active network the tap must only toast. idleFor runs main-thread work posted
        // within one second, so a delayed fetch or screen start would still show up in the
        // asserts.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        card(main, 2).findViewById(R.id.root).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(main.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
        assertNull(Datas.getSelectedEventData());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
