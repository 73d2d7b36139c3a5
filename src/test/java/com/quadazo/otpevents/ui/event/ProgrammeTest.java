/*
 * Checks the programme list of event 101 and its details screen, with the event fetched in a
 * chosen invitation state through EventScreens. openProgramme starts EventProgramActivity and lays
 * the list out tall enough to hold every row. workshopRow lays it out again before reaching into
 * the workshop container of the third timeslot, so rows reflect any change to the adapter's data.
 * Details screens are started from the intent the programme sent. Polls, workshop joins and
 * questions are checked both on screen and in the timeslot models in Datas, including after a
 * refresh replaces the selected event.
 */
package com.quadazo.otpevents.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.models.Poll;
import com.quadazo.otpevents.models.Workshop;
import com.quadazo.otpevents.ui.activities.event.EventProgramActivity;
import com.quadazo.otpevents.ui.activities.event.EventProgramDetailsActivity;
import com.quadazo.otpevents.webapi.requests.Requests;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProgrammeTest extends EventScreens {

    private EventProgramActivity programme;
    private ListView list;

    /** Opens the programme of the fetched event, all rows laid out. */
    private void openProgramme() {
        programme = start(EventProgramActivity.class, null);
        list = (ListView) programme.findViewById(R.id.listPrograms);
        // With every row laid out, child indexes match list positions.
        layout(list);
    }

    /** A workshop row under the third timeslot, "Workshops", after laying the list out again. */
    private ViewGroup workshopRow(int index) {
        layout(list);
        // Child 2 is the "Workshops" timeslot, whose LLSub holds one view per workshop in order.
        return (ViewGroup) ((ViewGroup) list.getChildAt(2).findViewById(R.id.LLSub)).getChildAt(index);
    }

    @Test
    public void listsDaysInOrderAndJoinsWorkshop() {
        fetch("accepted");
        openProgramme();
        String[] titles = {"Welcome", "Keynote", "Workshops", "Panel: payments", "Closing words"};
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], text(row, R.id.tvTimeslotName));
            // Only the first row of each day shows a header, which are rows 0 and 3.
            assertEquals(i == 0 || i == 3, row.findViewById(R.id.tvHeader).getVisibility() == View.VISIBLE);
        }
        assertEquals("May 14, 2030 - Day I.", text(list.getChildAt(0), R.id.tvHeader));
        assertEquals("May 15, 2030 - Day II.", text(list.getChildAt(3), R.id.tvHeader));
        assertEquals("09:00", text(list.getChildAt(0), R.id.tvTimeslotTime));
        assertEquals("Open banking APIs", text(workshopRow(0), R.id.tvWorkshopName));
        // The first number is the attendee count. The details test shows it rising from 3 to 4
        // when the user joins.
        assertEquals("3/20", text(workshopRow(0), R.id.tvWorkshopApplied));
        assertEquals("Going", text(workshopRow(1), R.id.tvWorkshopApply));
        assertEquals("2/15", text(workshopRow(1), R.id.tvWorkshopApplied));

        workshopRow(0).findViewById(R.id.tvWorkshopApply).performClick();
        // Confirms the join in the dialog the apply click opened.
        yes();
        // Only the four-line answer, which carries the row's indexes, updates the list.
        Workshop joined = timeslot("203").getWorkshops().get(0);
        // Waits on the model in Datas, then lays the rows out again before reading them. The
        // second workshop moves from Going 2/15 to Apply 1/15, so joining one workshop of a
        // timeslot leaves the other.
        waitFor(() -> joined.getRegistered().equals("true"));
        assertEquals("Going", text(workshopRow(0), R.id.tvWorkshopApply));
        assertEquals("4/20", text(workshopRow(0), R.id.tvWorkshopApplied));
        assertEquals("Apply", text(workshopRow(1), R.id.tvWorkshopApply));
        assertEquals("1/15", text(workshopRow(1), R.id.tvWorkshopApplied));
    }

    @Test
    public void onlyAcceptedGuestsJoinAndClosedListStopsListening() {
        fetch("rejected");
        openProgramme();
        // With a rejected invitation the click only toasts and opens no dialog.
        workshopRow(0).findViewById(R.id.tvWorkshopApply).performClick();
        assertEquals(programme.getString(R.string.only_accepted_users_access), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The adapter is captured before destroying, so its EventBus registration can be checked
        // afterwards.
        Object adapter = list.getAdapter();
        // Destroying the screen must release its list from the event bus.
        destroyScreens();
        assertFalse(EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void timeslotPollVotesAndSurvivesRefresh() {
        fetch("accepted");
        openProgramme();
        // Row 1 is the "Keynote" timeslot. Clicking its LLTimeslot asks for the details screen.
        list.getChildAt(1).findViewById(R.id.LLTimeslot).performClick();
        EventProgramDetailsActivity details = startNext(programme, EventProgramDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        assertEquals("Keynote", text(root, R.id.name));
        assertEquals("10:00", text(root, R.id.time));
        assertEquals("Main hall", text(root, R.id.location));
        assertEquals("Which channel do you use most?", text(root, R.id.pollQuestion));
        ViewGroup poll = (ViewGroup) details.findViewById(R.id.LLPoll);
        // The poll container holds four views before the answers and then one row per answer.
        // Child 5 is the second of the three answers.
        assertEquals(4 + 3, poll.getChildCount());
        assertEquals("Web", text(poll.getChildAt(5), R.id.tvVoteAnswer));

        poll.getChildAt(5).findViewById(R.id.voteIcon).performClick();
        Poll kept = timeslot("202").getPolls().get(0);
        // Choosing "Web" stores answer id 402 on the poll model, and its icon becomes the checked
        // one.
        waitFor(() -> "402".equals(kept.getCurrent_user_answer_id()));
        assertChecked(poll, 2);

        EventDataAll before = Datas.getSelectedEventData();
        Requests.addRequest(Requests.RequestType.EVENT, "101", "accepted", "refresh");
        // The refresh counts as done once Datas holds a new event object. The same container must
        // still have seven children with answer 2 checked.
        waitFor(() -> Datas.getSelectedEventData() != null && Datas.getSelectedEventData() != before);
        assertEquals(4 + 3, poll.getChildCount());
        assertChecked(poll, 2);
    }

    @Test
    public void timeslotWithWorkshopsKeepsItsVote() {
        fetch("accepted");
        openProgramme();
        list.getChildAt(2).findViewById(R.id.LLTimeslot).performClick();
        EventProgramDetailsActivity details = startNext(programme, EventProgramDetailsActivity.class);
        ViewGroup poll = (ViewGroup) details.findViewById(R.id.LLPoll);
        assertEquals("Which workshop topic next year?", text(details.getWindow().getDecorView(), R.id.pollQuestion));

        // Child 5 is the second answer of timeslot 203's poll, stored as id 405.
        poll.getChildAt(5).findViewById(R.id.voteIcon).performClick();
        Poll kept = timeslot("203").getPolls().get(0);
        waitFor(() -> "405".equals(kept.getCurrent_user_answer_id()));
    }

    @Test
    public void workshopPollSurvivesRefresh() {
        fetch("accepted");
        openProgramme();
        // Clicking the row itself, not its apply view, opens the workshop's details.
        workshopRow(0).performClick();
        EventProgramDetailsActivity details = startNext(programme, EventProgramDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        assertEquals("Have you used an open API?", text(root, R.id.pollQuestion));

        EventDataAll before = Datas.getSelectedEventData();
        Requests.addRequest(Requests.RequestType.EVENT, "101", "accepted", "refresh");
        waitFor(() -> Datas.getSelectedEventData() != null && Datas.getSelectedEventData() != before);
        assertEquals("Have you used an open API?", text(root, R.id.pollQuestion));
        // This poll has two answers, so four views plus two.
        assertEquals(4 + 2, ((ViewGroup) details.findViewById(R.id.LLPoll)).getChildCount());
    }

    private static void assertChecked(ViewGroup poll, int chosen) {
        for (int i = 1; i <= 3; i++) {
            // Each answer icon is compared by its Font Awesome character: the chosen answer shows
            // a checked square, the others an empty one.
            FontAwesomeIcons icon = i == chosen ? FontAwesomeIcons.fa_check_square_o : FontAwesomeIcons.fa_square_o;
            assertEquals(String.valueOf(icon.character()), ((TextView) poll.getChildAt(3 + i).findViewById(R.id.voteIcon)).getText().toString());
        }
    }

    @Test
    public void workshopDetailsJoinAndLeave() {
        fetch("accepted");
        openProgramme();
        workshopRow(0).performClick();
        EventProgramDetailsActivity details = startNext(programme, EventProgramDetailsActivity.class);
        TextView apply = (TextView) details.findViewById(R.id.apply);
        TextView applied = (TextView) details.findViewById(R.id.applied);
        assertEquals("Open banking APIs", text(details.getWindow().getDecorView(), R.id.name));
        assertEquals("Room A", text(details.getWindow().getDecorView(), R.id.location));
        assertEquals("3/20", applied.getText().toString());

        // Joining updates both models in Datas: the joined workshop becomes true with 4 attendees,
        // and the other drops from registered with 2 to false with 1.
        apply.performClick();
        yes();
        waitFor(() -> apply.getText().toString().equals("Going"));
        assertEquals("4/20", applied.getText().toString());
        Workshop joined = timeslot("203").getWorkshops().get(0);
        Workshop other = timeslot("203").getWorkshops().get(1);
        assertEquals("true", joined.getRegistered());
        assertEquals("4", joined.getWorkshop_attendees_count());
        assertEquals("false", other.getRegistered());
        assertEquals("1", other.getWorkshop_attendees_count());

        // Leaving brings the count back to 3 and the label back to Apply.
        apply.performClick();
        yes();
        waitFor(() -> apply.getText().toString().equals("Apply"));
        assertEquals("3/20", applied.getText().toString());
        assertEquals("false", joined.getRegistered());
        assertEquals("3", joined.getWorkshop_attendees_count());
    }

    @Test
    public void questionNeedsAcceptedInvitationAndFourCharacters() {
        fetch("accepted");
        openProgramme();
        list.getChildAt(1).findViewById(R.id.LLTimeslot).performClick();
        Intent intent = shadowOf(programme).getNextStartedActivity();
        // A copy of the programme's intent, with invitation_state overridden to rejected, goes
        // through start and arrives as a parcelled copy.
        EventProgramDetailsActivity rejected = start(EventProgramDetailsActivity.class,
                new Intent(intent).putExtra("invitation_state", "rejected"));
        rejected.findViewById(R.id.tvQuestion).performClick();
        assertEquals(rejected.getString(R.string.only_accepted_users_access), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rejected.findViewById(R.id.LLQuestion).getVisibility());
        // The rejected screen is destroyed before the original intent is reused.
        destroyScreens();

        EventProgramDetailsActivity details = start(EventProgramDetailsActivity.class, intent);
        View form = details.findViewById(R.id.LLQuestion);
        details.findViewById(R.id.tvQuestion).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        TextView edit = (TextView) details.findViewById(R.id.editQuestion);
        // A three-character question is refused with a toast, and no dialog opens.
        edit.setText("abc");
        details.findViewById(R.id.question_send).performClick();
        assertEquals(details.getString(R.string.min4chars_for_all_fields), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        edit.setText("Will the slides be shared?");
        details.findViewById(R.id.question_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Exactly one dialog, the thank-you one, has been shown. The form is hidden again and the
        // toolbar title is program_details.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(details.getString(R.string.program_details), text(details.getWindow().getDecorView(), R.id.toolbar_title));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.your_question_was_submitted), text(thanks.getWindow().getDecorView(), android.R.id.message));
    }
}
