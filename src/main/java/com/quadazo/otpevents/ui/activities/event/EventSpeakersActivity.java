/*
 * Shows an event's speakers as a vertical list and, over it, a detail panel for one speaker, all
 * on one screen. The speaker data comes from the event that Datas holds as selected. Tapping a
 * row, or passing a Serializable "speaker" extra, fills the panel with the name, organization,
 * HTML bio and a circular photo. Showing the panel sets the toolbar title to the presenter string
 * and sets isSpeakerShown to true. Both the system back key and backClick hide an open panel
 * first, and only leave the screen when it is already hidden.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.models.Speaker;
import com.quadazo.otpevents.ui.activities.NotifActivity;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.adapters.ListadapterSpeaker;
import com.quadazo.otpevents.ui.customviews.RecyclerItemClickListener;
import com.quadazo.otpevents.ui.customviews.WrapContentLinearLayoutManager;
import com.quadazo.otpevents.ui.customviews.glide.CircleTransform;
import com.quadazo.otpevents.utils.HtmlCompat;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.VisibilityAnimator;

public class EventSpeakersActivity extends BaseActivity {

    /**
     * Set once in init. When no event data was loaded it stays null: the list then gets no adapter
     * or touch listener, so showSpeaker(int) can never be reached.
     */
    private EventDataAll eventData;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.listUsers)
    RecyclerView listUsers;
    @BindView(R.id.scrollViewUser)
    ScrollView scrollViewUser;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.work)
    TextView work;
    @BindView(R.id.desc)
    TextView desc;

    /**
     * Tracks whether the detail panel is open; backClick reads this flag, while onBackPressed
     * instead asks the ScrollView whether it is shown.
     */
    private boolean isSpeakerShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
            If there is an ActionBar, hide it.
         */
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The layout must be set before ButterKnife.bind, and binding must finish before init
        // touches any of the bound views.
        setContentView(R.layout.activity_event_speakers);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {
        if (scrollViewUser.isShown()) {
            VisibilityAnimator.hideViewWithAnim(this, scrollViewUser);
            toolbar_title.setText(getString(R.string.speakers));
            isSpeakerShown = false;
        } else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {

        eventData = Datas.getSelectedEventData();

        if (eventData != null) {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listUsers.setLayoutManager(layoutManager);
            layoutManager.setSmoothScrollbarEnabled(true);
            // Declares that adapter content changes do not alter the RecyclerView's own size, so
            // it can skip re-measuring itself on updates.
            listUsers.setHasFixedSize(true);

            final RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(listUsers.getContext(),
                    layoutManager.getOrientation());
            listUsers.addItemDecoration(dividerItemDecoration);

            ListadapterSpeaker listAdapter = new ListadapterSpeaker(eventData.getSpeakers());
            listUsers.setAdapter(listAdapter);

            // Row taps are caught by a touch listener rather than inside the adapter, which hands
            // the tapped adapter position to showSpeaker(int).
            listUsers.addOnItemTouchListener(new RecyclerItemClickListener(listUsers.getContext(), (view, position) -> {
                showSpeaker(position);
            }));


            // A speaker passed in the launching Intent opens its detail panel straight away, on
            // top of the list that was just filled.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getSerializable("speaker") != null) {
                    Speaker speaker = (Speaker) getIntent().getExtras().getSerializable("speaker");
                    showSpeaker(speaker);
                }
            }

        } else {
            Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
        }

    }

    /**
     * Fills the panel from a Speaker object that need not come from eventData. The photo URL is
     * the media base from the otpevents.media_url system property plus the speaker's file name,
     * and a placeholder icon shows until the photo loads.
     */
    private void showSpeaker(Speaker speaker) {
        VisibilityAnimator.showViewWithAnim(this, scrollViewUser);
        name.setText(speaker.getName());
        work.setText(speaker.getOrganization());
        desc.setText(HtmlCompat.fromHtml(speaker.getBio()));
        desc.setMovementMethod(LinkMovementMethod.getInstance());

        Glide.with(this).load(System.getProperty("otpevents.media_url", "https://events.example/") + speaker.getPhoto_file_name())
                .transform(new CircleTransform(this))
                .dontAnimate()
                .placeholder(R.drawable.otp_event_app_speaker_placeholder_icon)
                .into(img);

        toolbar_title.setText(getString(R.string.presenter));
        isSpeakerShown = true;
    }

    /**
     * Works like the Speaker overload, but looks the speaker up by list index in eventData, so the
     * position must fall within the speaker list.
     */
    private void showSpeaker(int position) {
        VisibilityAnimator.showViewWithAnim(this, scrollViewUser);
        Speaker speaker = eventData.getSpeakers().get(position);
        name.setText(speaker.getName());
        work.setText(speaker.getOrganization());
        desc.setText(HtmlCompat.fromHtml(speaker.getBio()));
        desc.setMovementMethod(LinkMovementMethod.getInstance());

        Glide.with(this).load(System.getProperty("otpevents.media_url", "https://events.example/") + speaker.getPhoto_file_name())
                .transform(new CircleTransform(this))
                .dontAnimate()
                .placeholder(R.drawable.otp_event_app_speaker_placeholder_icon)
                .into(img);

        toolbar_title.setText(getString(R.string.presenter));
        isSpeakerShown = true;
    }

    /**
     * Unlike onBackPressed, this decides from the isSpeakerShown flag, and when the panel is
     * closed it finishes the activity directly rather than using the default back behaviour.
     */
    public void backClick(View view) {
        if (isSpeakerShown) {
            VisibilityAnimator.hideViewWithAnim(this, scrollViewUser);
            toolbar_title.setText(getString(R.string.speakers));
            isSpeakerShown = false;
        } else this.finish();
    }

    public void notifClick(View view) {
        IntentUtils.openNewIntent(this, NotifActivity.class);
    }

}
