/*
 * Home screen listing upcoming events as swipeable cards, with a side drawer showing the user's
 * read-only details and a sign-out action. onCreate queues requests for upcoming events and push
 * notifications when online, then starts a 20-second RxTimer. Each timer tick re-requests upcoming
 * events and the selected event. Results arrive as EventBusEvent messages in onEvent. It rebuilds
 * the card pager, updates invitation states, opens the event screen, stores notifications in
 * Realm, or returns to sign-in. The EventBus registration made in init and the timer are both
 * released in onDestroy.
 */
package com.quadazo.otpevents.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventData;
import com.quadazo.otpevents.realm.tasks.NotificationsTasks;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.adapters.MainCardPagerAdapter;
import com.quadazo.otpevents.ui.customviews.ShadowTransformer;
import com.quadazo.otpevents.ui.fragments.cards.MainCardFragment;
import com.quadazo.otpevents.utils.Connectivity;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.VisibilityAnimator;
import com.quadazo.otpevents.utils.events.EventBusEvent;
import com.quadazo.otpevents.utils.react.RxTimer;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class MainActivity extends BaseActivity {

    @BindView(R.id.editFirstname)
    EditText editFirstname;
    @BindView(R.id.editLastname)
    EditText editLastname;
    @BindView(R.id.editMail)
    EditText editMail;
    @BindView(R.id.editCountry)
    EditText editCountry;

    @BindView(R.id.notif_icon)
    ImageView notif_icon;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.content)
    RelativeLayout content;

    /**
     * Holds the x offset last applied to the content, so the next drawer animation starts where
     * the previous one ended.
     */
    private float lastTranslate = 0.0f;

    private MainCardPagerAdapter pagerAdapter;
    private RxTimer timer;
    private ShadowTransformer fragmentCardShadowTransformer;
    /**
     * The card index kept across pager rebuilds, so a refresh does not jump back to the first
     * card.
     */
    private int selectedPage = 0;

    ///////////////////////////////////Activity LifeCycle//////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        init();

        // When offline, only a toast is shown, but the refresh timer below is still started.
        if (Connectivity.isInternetOn(this)) {
            //get bookable events
            Requests.addRequest(Requests.RequestType.UPCOMING_EVENTS);

            //get even notifications
            Requests.addRequest(Requests.RequestType.PUSH_NOTIFICATIONS);
        } else Utils.toast(this, getString(R.string.nonet));

        refreshUpcomingRequests();
    }

    /**
     * refreshes the upcoming events
     */
    public void refreshUpcomingRequests() {
        // Any running timer is stopped first, so calling this again does not leave two timers
        // issuing requests.
        if (timer != null) timer.stop();
        timer = new RxTimer();
        timer.timer(20, TimeUnit.SECONDS, new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                Requests.addRequest(Requests.RequestType.UPCOMING_EVENTS);

                // The selected event is re-requested only when one exists, with its id, invitation
                // state and a "refresh" marker.
                if (Datas.getSelectedEventData() != null) {
                    Requests.addRequest(Requests.RequestType.EVENT,
                            Datas.getSelectedEventData().getId(),
                            Datas.getSelectedEventData().getInvitation_state(),
                            "refresh");
                }
            }
        });
    }

    /**
     * Every upcoming event whose invitation id matches gets the new state. The adapter is notified
     * afterwards so the cards redraw, even when the map is null or empty and nothing changed.
     */
    private void setInvitationStateOnId(String invitation_id, String invitationState) {
        if (Datas.getUpcomingEventDatas() != null && Datas.getUpcomingEventDatas().size() > 0) {
            for (EventData eventData : Datas.getUpcomingEventDatas().values()) {
                if (eventData.getInvitation_id().equals(invitation_id)) {
                    eventData.setInvitation_state(invitationState);
                }
            }
        }

        if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Receives events posted on the default EventBus, for as long as the registration from init
     * lasts.
     */
    @Subscribe
    public void onEvent(EventBusEvent event) {
        String message = event.getMessage();
        String data = event.getData();

        // Sign-out leaves this screen only when the data is "OK"; any other reply is ignored.
        if (message.equals("MSG_SIGNOUT") && data.equals("OK")) {
            IntentUtils.openNewIntent(MainActivity.this, SigninActivity.class);
            finish();
        } else if (message.equals("MSG_ACCEPTED_INVITATION")) {
            setInvitationStateOnId(data, "accepted");
        } else if (message.equals("MSG_REJECTED_INVITATION")) {
            setInvitationStateOnId(data, "rejected");
        } else if (message.equals("MSG_UPCOMING_EVENTS")) {
            if (Datas.getUpcomingEventDatas().size() > 0) {
                // Each result builds a new adapter, so cards for events no longer returned
                // disappear.
                pagerAdapter = new MainCardPagerAdapter(getSupportFragmentManager(), 2f);
                pagerAdapter.clearFragments();

                //sort events by startdate
                List<EventData> list = new ArrayList<>(Datas.getUpcomingEventDatas().values());
                // Sorted with EventData's own compareTo before the cards are added, so card order
                // follows that ordering.
                Collections.sort(list);

                for (EventData eventData : list) {
                    pagerAdapter.addCardFragment(MainCardFragment.getInstance(eventData), eventData);
                }

                viewpager.setAdapter(pagerAdapter);
                viewpager.getAdapter().notifyDataSetChanged();

                // The old transformer's selected page is read before it is replaced, so the user's
                // position survives the rebuild. On the first load there is no transformer and
                // selectedPage keeps its value.
                if (fragmentCardShadowTransformer != null) {
                    selectedPage = fragmentCardShadowTransformer.getSelectedPage();
                }

                fragmentCardShadowTransformer = new ShadowTransformer(viewpager, pagerAdapter, swiperefresh);
                fragmentCardShadowTransformer.enableScaling(true);
                viewpager.setPageTransformer(false, fragmentCardShadowTransformer);

                // A saved page is restored only when it is nonzero and the adapter has at least
                // that many cards, e.g. selectedPage 2 with 3 cards moves to card 2.
                if (selectedPage != 0 && pagerAdapter.getCount() >= selectedPage)
                    viewpager.setCurrentItem(selectedPage);

                VisibilityAnimator.showViewWithAnim(this, viewpager);
            }

            // Pull-to-refresh is re-enabled and its spinner stopped whether or not any events came
            // back, ending the state set in the refresh listener.
            swiperefresh.setEnabled(true);
            swiperefresh.setRefreshing(false);
        } else if (message.equals("MSG_EVENT")) {
            if (Datas.getSelectedEventData() != null) {
                // EventActivity is opened only once a selected event is loaded, since its init
                // reads that event from Datas.
                IntentUtils.openNewIntent(MainActivity.this, EventActivity.class);
            }
        } else if (message.equals("MSG_NOTIFICATIONS")) {
            if (Datas.getNotifications().size() > 0) {
                // The notifications are stored in Realm; addNew skips ids already saved, so
                // repeated deliveries add no copies.
                NotificationsTasks.INSTANCE.addNew(Datas.getNotifications(), null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the register call in init; stopping the timer also ends the periodic
        // requests.
        EventBus.getDefault().unregister(this);
        if (timer != null) timer.stop();
    }

    /**
     * initializes viewPager
     */
    private void init() {

        EventBus.getDefault().register(this);

        // This looks up the same R.id.toolbar as the bound field, makes it the support action bar
        // and clears its title.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // A pull requests upcoming events and disables further pulls, with the spinner showing
        // until MSG_UPCOMING_EVENTS turns them back on.
        swiperefresh.setOnRefreshListener(() -> {
            Requests.addRequest(Requests.RequestType.UPCOMING_EVENTS);
            swiperefresh.setEnabled(false);
            swiperefresh.setRefreshing(true);
        });

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Slides the content with the drawer; at slideOffset 0.5 and a 600 px drawer
                // panel it moves 300 px.
                float moveFactor = drawerView.getWidth() * slideOffset;
                // A zero-length animation with fillAfter makes the content jump to the new offset
                // and stay there.
                TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                anim.setDuration(0);
                anim.setFillAfter(true);
                content.startAnimation(anim);

                lastTranslate = moveFactor;
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Three cards on each side are kept alive while swiping.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setVisibility(View.INVISIBLE);

        //set the pageMargin
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (35 * density);
        int pageMargin = (int) (5 * density);
        int fullPadding = padding + pageMargin;

        viewpager.setPageMargin(pageMargin);
        viewpager.setPadding(fullPadding, 0, fullPadding, 0);

        // The profile fields are display-only and are filled from the App instance below.
        editFirstname.setEnabled(false);
        editLastname.setEnabled(false);
        editMail.setEnabled(false);
        editCountry.setEnabled(false);

        editFirstname.setText(App.getInstance().getFirstName());
        editLastname.setText(App.getInstance().getLastName());
        editMail.setText(App.getInstance().getEmail());
        editCountry.setText(App.getInstance().getCountry());
    }

    ///////////////////////////////////Toolbar Click Listeners//////////////////////////////////////
    public void drawerBackClick(View v) {
        drawer.closeDrawer(Gravity.START);
    }

    public void notifClick(View v) {
        IntentUtils.openNewIntent(this, NotifActivity.class);
    }

    public void signoutClick(View v) {
        // Only queues the request; the screen changes when MSG_SIGNOUT with "OK" arrives in
        // onEvent.
        Requests.addRequest(Requests.RequestType.SIGNOUT);
    }
}
