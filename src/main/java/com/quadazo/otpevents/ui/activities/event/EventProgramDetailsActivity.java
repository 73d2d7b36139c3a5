/*
 * Shows the details of one program entry and lets the user join or leave a workshop, vote in its
 * first poll and submit a question. The entry is either a timeslot or a workshop inside a
 * timeslot, and both arrive as serialized intent extras. Network actions are queued through
 * Requests, and their results come back as EventBus messages to onEvent. onEvent updates the views
 * on screen and the shared event data held by Datas. The fields set in init (timeslot, workshop,
 * isTimeslot, invitation_state) are read by every later handler, and the activity stays subscribed
 * to the bus from init until onDestroy.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.Answer;
import com.quadazo.otpevents.models.Poll;
import com.quadazo.otpevents.models.Speaker;
import com.quadazo.otpevents.models.Timeslot;
import com.quadazo.otpevents.models.Workshop;
import com.quadazo.otpevents.ui.activities.NotifActivity;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.customviews.glide.CircleTransform;
import com.quadazo.otpevents.utils.Connectivity;
import com.quadazo.otpevents.utils.DateTimeUtils;
import com.quadazo.otpevents.utils.HtmlCompat;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.Keyboard;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.VisibilityAnimator;
import com.quadazo.otpevents.utils.events.EventBusEvent;
import com.quadazo.otpevents.utils.json.JsonParser;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The views below are bound by ButterKnife in onCreate, so none of them may be touched before the
 * bind call.
 */
public class EventProgramDetailsActivity extends BaseActivity {

    @BindView(R.id.back_icon) ImageView back_icon;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.LLSpeakerRoot) LinearLayout LLSpeakerRoot;
    @BindView(R.id.LLPoll) LinearLayout LLPoll;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.location) TextView location;
    @BindView(R.id.applied) TextView applied;
    @BindView(R.id.apply) TextView apply;
    @BindView(R.id.allDesc) TextView allDesc;

    @BindView(R.id.LLSpeakers) LinearLayout LLSpeakers;

    @BindView(R.id.tvQuestion) TextView tvQuestion;
    @BindView(R.id.LLQuestion) LinearLayout LLQuestion;
    @BindView(R.id.editQuestion) EditText editQuestion;
    @BindView(R.id.pollQuestion) TextView pollQuestion;

    /**
     * Compared with "accepted" before the workshop join and leave dialogs set up in init, before
     * voting, and before opening the question panel; any other state only shows a toast.
     */
    private String invitation_state;
    private boolean isTimeslot;
    private Workshop workshop;
    private Timeslot timeslot;
    private LayoutInflater layoutInflater;
    /**
     * Set when a vote request is queued and cleared in updateVoteIcons once MSG_VOTE_OK arrives,
     * so taps on any answer are ignored while a vote is pending.
     */
    private boolean voted; // dont allow more than 1 vote at a time
    /**
     * Counts the answer rows addVotes added to LLPoll, so a refresh can remove exactly those rows
     * and keep the header views.
     */
    private int numOfAnswers;
    /**
     * Answer count of the poll shown; updateVoteIcons uses it to reset the icons tagged answer501
     * through answer(500 + pollLength).
     */
    private int pollLength;

    //=============================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //get rid of the default action bar
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_event_program_details);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout and init uses them right away.
        ButterKnife.bind(this);

        init();
    }

    //=============================================================================

    @Override
    public void onBackPressed() {
        // The first back press closes an open question panel and restores the title; only a press
        // with the panel hidden leaves the screen.
        if (LLQuestion.isShown())
        {
            VisibilityAnimator.hideViewWithAnim(this, LLQuestion);
            toolbar_title.setText(getString(R.string.program_details));
        }
        else
            super.onBackPressed();
    }

    //=============================================================================
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in init, so bus messages stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //=============================================================================
    private void init(){
        // Registration happens before the early return below, so the activity is subscribed even
        // when the event data is missing.
        EventBus.getDefault().register(this);

        layoutInflater = LayoutInflater.from(this);
        // The question panel starts hidden and is shown only by submitQuestionShowClick.
        LLQuestion.setVisibility(View.GONE);

        // Without loaded event data the screen only shows a toast: timeslot, workshop and the
        // views stay unset and no listeners are attached.
        if (Datas.getSelectedEventData() == null)
        {
            Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
            return;
        }

        if (getIntent().getExtras() != null)
        {
            Bundle bundle = getIntent().getExtras();
            timeslot = (Timeslot) bundle.getSerializable("timeslot");
            workshop = (Workshop) bundle.getSerializable("workshop");
            invitation_state = bundle.getString("invitation_state");
        }

        back_icon.setOnClickListener(i -> onBackPressed());

        // A missing workshop extra means the screen shows the timeslot. The workshop branch still
        // reads timeslot, for its start time here and for matching the parent timeslot by id in
        // the update handlers, so a workshop screen needs both extras.
        isTimeslot = (workshop == null);

        if (isTimeslot)
        {
            name.setText(timeslot.getTitle());
            time.setText(DateTimeUtils.convertGMTToLocalHourOnly(timeslot.getStarts_at()));
            location.setText(timeslot.getLocation());
            // A timeslot has no registration, so both the attendee count and the apply button are
            // hidden.
            applied.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);
            allDesc.setText(HtmlCompat.fromHtml(timeslot.getDescription()));

            showSpeakers(0);
            addVotes(timeslot.getPolls());
            if (timeslot.isAllow_questions() == false)
                tvQuestion.setVisibility(View.GONE);

        }
        else
        {
            name.setText(workshop.getTitle());
            time.setText(DateTimeUtils.convertGMTToLocalHourOnly(timeslot.getStarts_at()));
            location.setText(workshop.getLocation());
            // The count is shown as attended over maximum, for example "12/30".
            applied.setText(workshop.getWorkshop_attendees_count()+"/"+workshop.getMax_attendees());
            allDesc.setText(HtmlCompat.fromHtml(workshop.getDescription()));

            showSpeakers(1);
            addVotes(workshop.getPolls());
            if (workshop.isAllow_questions() == false)
                tvQuestion.setVisibility(View.GONE);

            // Registration is stored as a string, so only the exact text "true" selects the
            // "going" state, whose button offers to leave.
            if (workshop.getRegistered().equals("true")) // TODO boolean
            {
                apply.setText(R.string.going);
                apply.setTextColor(ContextCompat.getColor(apply.getContext(),R.color.white));
                apply.setBackgroundResource(R.drawable.green_light_rounded);

                apply.setOnClickListener(i -> {

                    // A user whose invitation is not accepted gets a toast and no dialog.
                    if (!invitation_state.equals("accepted"))
                    {
                        Utils.toast(this, getString(R.string.only_accepted_users_access));
                        return;
                    }

                    Utils.showAlertYesNo(apply.getContext(),
                            getString(R.string.leaving) + " " + workshop.getTitle() + "?",
                            getString(R.string.leave_program),
                            () -> {
                                // Connectivity is checked when the user confirms, not when the
                                // dialog opens; the result comes back as MSG_WORKSHOP_LEFT.
                                if (Connectivity.isInternetOn(App.getAppContext()))
                                    Requests.addRequest(Requests.RequestType.WORKSHOP_LEAVE, workshop.getId());
                                else
                                    Utils.toast(App.getAppContext(), getString(R.string.nonet));
                            },
                            () -> {});

                });
            }
            else
            {
                apply.setText(R.string.apply);
                apply.setTextColor(ContextCompat.getColor(apply.getContext(),R.color.cac9ca));
                // Resource 0 removes the background, so the apply button shows as plain grey text.
                apply.setBackgroundResource(0);

                apply.setOnClickListener(i -> {

                    if (!invitation_state.equals("accepted"))
                    {
                        Utils.toast(this, getString(R.string.only_accepted_users_access));
                        return;
                    }

                    Utils.showAlertYesNo(apply.getContext(),
                            getString(R.string.register_to) + " " + workshop.getTitle() + "?",
                            getString(R.string.attend_program),
                            () -> {
                                // The join result comes back as MSG_WORKSHOP_JOINED, which
                                // switches this button to the "going" state.
                                if (Connectivity.isInternetOn(App.getAppContext()))
                                    Requests.addRequest(Requests.RequestType.WORKSHOP_JOIN,
                                            workshop.getId());
                                else
                                    Utils.toast(App.getAppContext(), getString(R.string.nonet));
                            },
                            () -> {});
                });
            }
        }

    }

    //=============================================================================
    private void showSpeakers(int source)
    {
        // Picks the id list by source, looks each id up in the event's speaker list, and adds one
        // inflated row per speaker that is found.
        ArrayList<Integer> speaker_ids = null;

        // source picks the list: 0 reads the timeslot's speakers and 1 reads the workshop's. Having
        // no ids hides the speaker section.
        if (source==0 && timeslot != null && timeslot.getSpeaker_ids() != null)
            speaker_ids = timeslot.getSpeaker_ids();
        else if (source==1 && workshop != null && workshop.getSpeaker_ids() != null)
            speaker_ids = workshop.getSpeaker_ids();

        if (speaker_ids != null && speaker_ids.size() > 0)
        {
            LLSpeakers.setVisibility(View.VISIBLE);
        }
        else
        {
            LLSpeakers.setVisibility(View.GONE);
            return;
        }

        // Each Integer id is turned into a String to match the Speaker ids. Ids with no matching
        // speaker are skipped without notice. Both branches call the same lookup; source only
        // guards that its object exists.
        for (Integer id : speaker_ids)
        {
            Speaker speaker = null;
            if (source==0 && timeslot != null)
                speaker = getSpeakerFromId(""+id);
            else if (source==1 && workshop != null)
                speaker = getSpeakerFromId(""+id);

            if (speaker != null)
            {
                // Inflated with no parent and appended to LLSpeakers below. Nothing clears
                // LLSpeakers first, so each call adds rows after any already there.
                View view_speaker = layoutInflater.inflate(R.layout.view_speaker, null);

                LinearLayout LLSpeakerProfile = view_speaker.findViewById(R.id.LLSpeakerProfile);
                ImageView imgSpeaker = view_speaker.findViewById(R.id.imgSpeaker);
                TextView speakerName = view_speaker.findViewById(R.id.speakerName);
                TextView speakerDesc = view_speaker.findViewById(R.id.speakerDesc);

                speakerName.setText(speaker.getName());
                speakerDesc.setText(speaker.getOrganization());

                // The photo URL is the base from the system property "otpevents.media_url" (or the
                // default base) followed by the file name, so a file "a.jpg" loads from base +
                // "a.jpg". It is cropped to a circle, with the placeholder shown until it loads.
                Glide.with(this)
                        .load(System.getProperty("otpevents.media_url", "https://media.example/") + speaker.getPhoto_file_name())
                        .transform(new CircleTransform(this))
                        .dontAnimate()
                        .placeholder(R.drawable.otp_event_app_exhibitor_placeholder_icon)
                        .into(imgSpeaker);

                // speaker is assigned more than once, so it is not effectively final; this
                // single-assignment copy is what the lambda can capture.
                Speaker sp = speaker;
                LLSpeakerProfile.setOnClickListener(v -> {
                    profileClick(sp.getId());
                });

                LLSpeakers.addView(view_speaker);

            }
        }
    }

    //=============================================================================
    // MSG_WORKSHOP_JOINED, MSG_WORKSHOP_LEFT
    // boolean === true: MSG_WORKSHOP_JOINED === false: MSG_WORKSHOP_LEFT
    private void updateWorkshopRegistered(boolean registered, String attendees)
    {
        // attendees holds two lines, the count and then the maximum, for example "13\n30" gives
        // "13" and "30"; a value without a second line throws here.
        String workshop_attendees_count = attendees.split("\n")[0];
        String max_attendees = attendees.split("\n")[1];

        // The open workshop object takes the server's count and maximum, and registered is stored
        // as the string "true" or "false".
        applied.setText(workshop_attendees_count+"/"+max_attendees);

        //update currently opened workshop
        workshop.setRegistered(registered + "");
        workshop.setWorkshop_attendees_count(workshop_attendees_count);
        workshop.setMax_attendees(max_attendees);

        //update data
        if (Datas.getSelectedEventData() == null)
            return;

        // Finds the workshop's parent timeslot in the shared data by timeslot id and updates its
        // workshops, so other screens reading Datas see the change.
        for (Timeslot t: Datas.getSelectedEventData().getTimeslots())
        {
            if (t.getId().equals(timeslot.getId()))
            {
                for (Workshop w : t.getWorkshops())
                {
                    if (registered)
                    {
                        // On join the chosen workshop takes the server's figures. Any other
                        // workshop in the same timeslot still marked "true" is set to "false" and
                        // loses one from its count, for example "8" becomes "7". This keeps at
                        // most one registration per timeslot in local data.
                        if (w.getId().equals(workshop.getId()))
                        {
                            w.setRegistered("true");
                            w.setWorkshop_attendees_count(workshop_attendees_count);
                            w.setMax_attendees(max_attendees);
                        }
                        else
                        {
                            // cant register in more than 1 program
                            if (w.getRegistered().equals("true"))
                            {
                                w.setRegistered("false");
                                w.setWorkshop_attendees_count(String.valueOf(Integer.parseInt(w.getWorkshop_attendees_count()) - 1));
                            }
                        }
                    }
                    else
                    {
                        // On leave only this workshop changes. Its stored count is reduced by one,
                        // for example "13" becomes "12", while the maximum comes from the message.
                        if (w.getId().equals(workshop.getId()))
                        {
                            w.setRegistered("false");
                            w.setWorkshop_attendees_count(String.valueOf(Integer.parseInt(w.getWorkshop_attendees_count()) - 1));
                            w.setMax_attendees(max_attendees);
                        }
                    }
                }
            }
        }
    }
    //=============================================================================
    @Subscribe
    public void onEvent(EventBusEvent event)
    {
        // message names the result type and data carries its payload, whose format depends on the
        // message.
        String message = event.getMessage();
        String data = event.getData();

        switch (message)
        {
            case "MSG_QUESTION_ADDED":
                // After a question is accepted the panel closes and the title is restored; either
                // dialog button hides the keyboard.
                VisibilityAnimator.hideViewWithAnim(this, LLQuestion);
                toolbar_title.setText(getString(R.string.program_details));

                Utils.showAlertYes(apply.getContext(),
                        getString(R.string.thank_you),
                        getString(R.string.your_question_was_submitted),
                        () -> Keyboard.hide(editQuestion),
                        () -> Keyboard.hide(editQuestion));
                break;

            case "MSG_WORKSHOP_JOINED":
                // The shared data is updated first, then the button switches to the "going" state
                // with a listener that offers to leave.
                updateWorkshopRegistered(true, data);

                apply.setText(R.string.going);
                apply.setTextColor(ContextCompat.getColor(apply.getContext(),R.color.white));
                apply.setBackgroundResource(R.drawable.green_light_rounded);

                apply.setOnClickListener(view -> {

                    Utils.showAlertYesNo(apply.getContext(),
                            getString(R.string.leaving) + " " + workshop.getTitle() + "?",
                            getString(R.string.leave_program),
                            () -> {
                                if (Connectivity.isInternetOn(App.getAppContext()))
                                    Requests.addRequest(Requests.RequestType.WORKSHOP_LEAVE, workshop.getId());
                                else
                                    Utils.toast(App.getAppContext(), getString(R.string.nonet));
                            },
                            null);

                });
                break;

            case "MSG_WORKSHOP_LEFT":
                // Reverses the join handling: the data is marked as left and the button returns to
                // plain "apply" with a join listener.
                updateWorkshopRegistered(false, data);

                apply.setText(R.string.apply);
                apply.setTextColor(ContextCompat.getColor(apply.getContext(), R.color.cac9ca));
                apply.setBackgroundResource(0);

                apply.setOnClickListener(view -> {

                    Utils.showAlertYesNo(apply.getContext(),
                            getString(R.string.register_to) + " " + workshop.getTitle() + "?",
                            getString(R.string.attend_program),
                            () -> {
                                if (Connectivity.isInternetOn(App.getAppContext()))
                                    Requests.addRequest(Requests.RequestType.WORKSHOP_JOIN,
                                            workshop.getId());
                                else
                                    Utils.toast(App.getAppContext(), getString(R.string.nonet));
                            },
                            null);
                });
                break;

            case "MSG_VOTE_OK":
                // data is the 1-based answer position and the server's JSON on separate lines, for
                // example "2\n{...}" selects the icon tagged answer502.
                int index = Integer.parseInt(data.split("\n")[0]);
                String result = data.split("\n")[1];
                updateVoteIcons(index, result);
                break;

            case "MSG_REFRESH_EVENT":
                // After a refresh, the poll this screen shows is rebuilt from the reloaded event
                // data: the workshop's for a workshop, else the timeslot's. Both are matched by id.
                for (Timeslot t: Datas.getSelectedEventData().getTimeslots())
                {
                    // Only the matching timeslot is used; the loop breaks after it, and for a
                    // workshop the poll comes from the workshop with the same id.
                    if (t.getId().equals(timeslot.getId()))
                    {
                        if (isTimeslot)
                            addVotes(t.getPolls());
                        else
                            for (Workshop w : t.getWorkshops())
                                if (w.getId().equals(workshop.getId()))
                                    addVotes(w.getPolls());
                        break;
                    }
                }
                break;
        }

    }
    //=============================================================================
    private void updateVoteIcons(int index, String result) {

        IconTextView voteIcon;
        int i;
        try {
            // Every answer icon is first reset to the unchecked purple state; for pollLength 3
            // this covers tags answer501 to answer503. An exception stops the reset but not the
            // highlight below.
            for (i = 1; i < pollLength + 1; i++) {
                voteIcon = LLPoll.findViewWithTag("answer" + (i+500));
                voteIcon.setText(getString(R.string.square_o));
                voteIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.OTPPurple));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check which vote was selected
        voteIcon = LLPoll.findViewWithTag("answer" + (index+500));
        voteIcon.setText(getString(R.string.check_square_o));
        voteIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.OTPLightGreen));

        updateAnswerId(result);
        // The flag is cleared only here, so another vote is allowed only after a confirmed one.
        voted = false;
    }

    //=============================================================================
    private void updateAnswerId(String result)
    {
        try {
            JSONObject json = new JSONObject(result);
            // The server's answer id is written into the first poll of the shown entry, the same
            // poll addVotes draws, so a later refresh highlights this choice.
            String current_user_answer_id = JsonParser.getString(json, "current_user_answer_id");

            if (Datas.getSelectedEventData() == null)
                return;

            for (Timeslot t: Datas.getSelectedEventData().getTimeslots())
            {
                if (t.getId().equals(timeslot.getId()))
                {
                    if (!isTimeslot)
                    {
                        // The answer belongs to the poll this screen shows: the first poll of the
                        // matching workshop here, the timeslot's first poll otherwise.
                        for (Workshop w : t.getWorkshops()) // TODO also apply like a bool so dont loop everything every time
                        {
                            if (w.getId().equals(workshop.getId()))
                            {
                                if (w.getPolls().size() > 0)
                                {
                                    Poll p = w.getPolls().get(0);
                                    p.setCurrent_user_answer_id(current_user_answer_id);
                                }
                            }
                        }
                    }
                    else
                    {
                        if (t.getPolls().size() > 0)
                        {
                            Poll p = t.getPolls().get(0);
                            p.setCurrent_user_answer_id(current_user_answer_id);
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //=============================================================================
    private Speaker getSpeakerFromId(String id)
    {
        // Linear search of the loaded speakers by string id; returns the first match, or null when
        // none matches.
        for (Speaker speaker : Datas.getSelectedEventData().getSpeakers())
        {
            if (speaker.getId().equals(id))
            {
                return speaker;
            }
        }

        return null;
    }
    //=============================================================================
    public void profileClick(String id)
    {
        // Looks the speaker up again by id and opens the speakers screen with it as a serialized
        // extra; an unknown id does nothing.
        Speaker speaker = getSpeakerFromId(id);

        if (speaker != null)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("speaker", speaker);
            IntentUtils.openNewIntent(this, EventSpeakersActivity.class, bundle);
        }
    }

    //=============================================================================
    private void addVotes(ArrayList<Poll> polls)
    {
        // A timeslot or workshop without polls hides the poll section and adds no rows.
        if (polls.size() > 0)
            LLPoll.setVisibility(View.VISIBLE);
        else
        {
            LLPoll.setVisibility(View.GONE);
            return;
        }

        // reset votes if refreshing
        if (numOfAnswers > 0)
        {
            try {
                // Answer rows follow the four header children, so removing numOfAnswers views from
                // index 4 drops only the answers; with 3 answers, children 4 to 6 go. Any failure
                // is ignored and the count is reset anyway.
                LLPoll.removeViewsInLayout(4, numOfAnswers); //4: first 4 views are header stuffs
            } catch (Exception e) {
            }
            numOfAnswers = 0;
        }

        // print 1st poll only
        Poll poll = polls.get(0);

        pollQuestion.setText(poll.getQuestion());

        int i = 0;
        ArrayList<Answer> answers = poll.getAnswers();
        pollLength = answers.size();
        String current_user_answer_id = poll.getCurrent_user_answer_id();

        for (Answer answer: answers)
        {
            View view_vote = layoutInflater.inflate(R.layout.view_vote, null);
            TextView tvVotePre = view_vote.findViewById(R.id.tvVotePre);
            TextView tvVoteAnswer = view_vote.findViewById(R.id.tvVoteAnswer);

            tvVotePre.setText("");
            tvVoteAnswer.setText(answer.getAnswer());

            // i is incremented before it is captured, so the first answer gets index 1 and tag
            // answer501. The index travels with the VOTE request and returns in MSG_VOTE_OK to
            // pick the icon.
            i++;
            int index = i;

            IconTextView voteIcon = view_vote.findViewById(R.id.voteIcon);
            voteIcon.setTag("answer" + (index+500));

            // Click handlers are attached only when the poll state equals "live", ignoring case;
            // answers of any other poll can't be tapped to vote.
            if (poll.getPoll_state().toLowerCase().equals("live"))
            {
                voteIcon.setOnClickListener(view -> {

                    if (!voted)
                    {
                        if (!invitation_state.equals("accepted"))
                        {
                            Utils.toast(this, getString(R.string.only_accepted_users_access));
                            return;
                        }

                        if (Connectivity.isInternetOn(App.getAppContext()))
                        {
                            String poll_id = answer.getPoll_id();
                            String answer_id = answer.getId();
                            // Passes the poll id, the answer id and the row index; voted is set
                            // only when the request is queued, so an offline tap allows a retry.
                            Requests.addRequest(Requests.RequestType.VOTE, poll_id, answer_id, index + "");
                            voted = true;
                        }
                        else
                            Utils.toast(App.getAppContext(), getString(R.string.nonet));
                    }
                });
            }

            // highlight user's prev. choice
            if (answer.getId().equals(current_user_answer_id))
            {
                // Marks the user's previous answer, read from the poll data, as checked when the
                // row is built.
                voteIcon.setText(getString(R.string.check_square_o));
                voteIcon.setBackgroundColor(ContextCompat.getColor(this, R.color.OTPLightGreen));
            }

            LLPoll.addView(view_vote);
            numOfAnswers++;
        }
    }

    //=============================================================================
    public void backClick(View view)
    {
        // Finishes directly, unlike onBackPressed, which first closes an open question panel.
        finish();
    }

    //=============================================================================
    public void notifClick(View view)
    {
        IntentUtils.openNewIntent(this, NotifActivity.class);
    }

    //=============================================================================
    public void submitQuestionShowClick(View view)
    {
        // Only users whose invitation is accepted can open the question panel.
        if (!invitation_state.equals("accepted"))
        {
            Utils.toast(this, getString(R.string.only_accepted_users_access));
            return;
        }

        VisibilityAnimator.showViewWithAnim(this, LLQuestion);
        toolbar_title.setText(getString(R.string.submit_question));
        editQuestion.requestFocus();

        // The keyboard is shown 300 ms after focus is requested, not at once.
        editQuestion.postDelayed(() -> Keyboard.show(editQuestion), 300);
    }

    //=============================================================================
    public void submitQuestionClick(View view)
    {
        // The question is posted with the event id, the id of the shown timeslot or workshop, and
        // the type name "Timeslot" or "Workshop".
        String event_id = Datas.getSelectedEventData().getId();

        String questionable_id;
        if (isTimeslot)
            questionable_id = timeslot.getId();
        else
            questionable_id = workshop.getId();

        String questionable_type;
        if (isTimeslot)
            questionable_type = "Timeslot";
        else
            questionable_type = "Workshop";

        String question = editQuestion.getText().toString();

        // Text shorter than 4 characters is rejected with a toast: "abc" is refused and "abcd" is
        // sent. Success arrives as MSG_QUESTION_ADDED.
        if (question.length() < 4)
            Utils.toast(this, getString(R.string.min4chars_for_all_fields));
        else
            Requests.addRequest(Requests.RequestType.POST_QUESTION, event_id, questionable_id,
                    questionable_type, question);
    }

    //=============================================================================
}
