/*
 * Shows the selected event as a horizontally paged set of cards over a looping background video.
 * init builds the pager adapter from the event held by Datas. It adds one card per title in
 * Constants.EVENT_PAGES, unless that section is empty or hidden for the event, and keeps the title
 * label in step with the selected page. A locale-change receiver is registered in init and removed
 * in onDestroy. On a locale change it re-runs Constants.init, then refreshes the cards and the
 * current title.
 */
package com.quadazo.otpevents.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quadazo.otpevents.Constants;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.adapters.EventCardPagerAdapter;
import com.quadazo.otpevents.ui.customviews.ShadowTransformer;
import com.quadazo.otpevents.ui.customviews.glide.GlideDrawableViewBackgroundTarget;
import com.quadazo.otpevents.ui.fragments.cards.EventCardFragment;
import com.quadazo.otpevents.utils.HtmlCompat;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.VisibilityAnimator;

public class EventActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.vpTitle)
    TextView vpTitle;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.root)
    ImageView root;
    @BindView(R.id.videoView)
    VideoView videoView;

    EventCardPagerAdapter pagerAdapter;

    ///////////////////////////////////Activity LifeCycle//////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        setContentView(R.layout.activity_event);
        // Binding must follow setContentView, because it looks up the @BindView ids in the
        // inflated layout, and init uses those fields.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Null means no receiver has been created or registered yet; onDestroy checks this before
     * unregistering.
     */
    private BroadcastReceiver langReceiver = null;

    private void initLangReceiver() {

        // This guard makes repeated calls register at most one receiver.
        if (langReceiver == null) {
            langReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is checked for null first, so the equals call below cannot throw.
                    if (intent.getAction() == null) return;
                    if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                        Constants.init();
                        // The card refresh is posted 500 ms later on the current looper rather
                        // than run at once, while the title update below runs immediately.
                        new Handler().postDelayed(() -> refreshPagerAdapterItems(), 500);
                        // pagerAdapter is null when no event was selected at init, and then there
                        // is no page title to update.
                        if (pagerAdapter != null) {
                            // The title is read from the adapter for the page now shown, so the
                            // label matches the visible card.
                            String title = pagerAdapter.getTitleAt(viewpager.getCurrentItem());
                            vpTitle.setText(title);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(langReceiver, filter);
        }
    }

    final void refreshPagerAdapterItems() {
        if (pagerAdapter != null) {
            pagerAdapter.refreshAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (langReceiver != null) {
            // This pairs with registerReceiver in initLangReceiver; if it were left registered,
            // the receiver would keep referring to a destroyed activity.
            unregisterReceiver(langReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.background_eventpage);
        // The video is set and started in onResume, so it plays again each time the activity
        // returns to the foreground.
        videoView.setVideoURI(uri);
        videoView.start();
        // Looping is switched on once the player is prepared, so the background video restarts
        // when it ends.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
        });
    }

    /**
     * initializes viewPager
     */
    private void init() {

        // This runs before any Constants value below is read, including GENERAL and EVENT_PAGES.
        Constants.init();
        initLangReceiver();

        // GENERAL is the label before any page change, and it stays if no event is selected.
        vpTitle.setText(Constants.GENERAL);

        // Up to six pages on each side stay alive, so swiping does not recreate card fragments.
        viewpager.setOffscreenPageLimit(6);
        // The pager stays hidden until showViewWithAnim reveals it at the end of init.
        viewpager.setVisibility(View.INVISIBLE);

        //set the pageMargin
        float density = getResources().getDisplayMetrics().density;
        // Sizes are converted from dp to pixels, e.g. density 2.0 gives padding 70, pageMargin 10
        // and fullPadding 80 px on each side.
        int padding = (int) (35 * density);
        int pageMargin = (int) (5 * density);
        int fullPadding = padding + pageMargin;

        viewpager.setPageMargin(pageMargin);
        viewpager.setPadding(fullPadding, 0, fullPadding, 0);

        // Without a selected event, no adapter is built and pagerAdapter stays null.
        EventDataAll eventdata = Datas.getSelectedEventData();
        if (eventdata != null) {
            toolbar_title.setText(HtmlCompat.fromHtml("<b>" + eventdata.getName() + "</b><br><small>" + eventdata.getName_of_location()));

            pagerAdapter = new EventCardPagerAdapter(getSupportFragmentManager(), 2f);
            // The index i is the position in EVENT_PAGES, not in the adapter. If one section is
            // skipped, e.g. index 1, the card for EVENT_PAGES[2] sits at adapter position 1 but is
            // created with 2.
            for (int i = 0; i < Constants.EVENT_PAGES.length; i++) {
                String title = Constants.EVENT_PAGES[i];

                // Each optional section gets a card only when the event has content for it, e.g.
                // PROGRAM only with at least one timeslot.
                if (title.equalsIgnoreCase(Constants.CATERING) && eventdata.hasCatering()) {
                    pagerAdapter.addCardFragment(EventCardFragment.getInstance(i, eventdata), eventdata, title);
                } else if (title.equalsIgnoreCase(Constants.EXHIBITORS) && eventdata.getExhibitors().size() > 0) {
                    pagerAdapter.addCardFragment(EventCardFragment.getInstance(i, eventdata), eventdata, title);
                } else if (title.equalsIgnoreCase(Constants.SPEAKERS) && eventdata.getSpeakers().size() > 0) {
                    pagerAdapter.addCardFragment(EventCardFragment.getInstance(i, eventdata), eventdata, title);
                } else if (title.equalsIgnoreCase(Constants.PROGRAM) && eventdata.getTimeslots().size() > 0) {
                    pagerAdapter.addCardFragment(EventCardFragment.getInstance(i, eventdata), eventdata, title);
                } else if (title.equalsIgnoreCase(Constants.EVENT_BOOK) && eventdata.isEvent_book_visible()) {
                    pagerAdapter.addCardFragment(EventCardFragment.getInstance(i, eventdata), eventdata, title);
                } else {
                    // Titles outside the five optional sections are always added; an optional
                    // section whose condition failed above reaches here and is dropped.
                    if (!title.equalsIgnoreCase(Constants.CATERING)
                            && !title.equalsIgnoreCase(Constants.EXHIBITORS)
                            && !title.equalsIgnoreCase(Constants.SPEAKERS)
                            && !title.equalsIgnoreCase(Constants.PROGRAM)
                            && !title.equalsIgnoreCase(Constants.EVENT_BOOK))
                        pagerAdapter.addCardFragment(EventCardFragment.getInstance(i, eventdata), eventdata, title);
                }
            }

            ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(viewpager, pagerAdapter, null);
            fragmentCardShadowTransformer.enableScaling(true);

            viewpager.setAdapter(pagerAdapter);
            viewpager.setPageTransformer(false, fragmentCardShadowTransformer);

            // refreshAll runs only after the adapter is attached to the pager.
            pagerAdapter.refreshAll();
        }

        // The pager is revealed even when no event was selected and it has no adapter.
        VisibilityAnimator.showViewWithAnim(this, viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each page change, the label is hidden, given the new page's title and faded
                // back in with alpha_in.
                String title = pagerAdapter.getTitleAt(position);
                vpTitle.setVisibility(View.INVISIBLE);
                vpTitle.setText(title);
                VisibilityAnimator.showViewWithAnim(viewpager.getContext(), vpTitle, R.anim.alpha_in);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Loads the drawable resource bg with Glide, fit-centred and without animation, into the
     * background of the given view.
     */
    public void setBackground(int bg, ImageView root) {
        Glide.with(this)
                .load(bg)
                .fitCenter()
                .dontAnimate()
                .into(new GlideDrawableViewBackgroundTarget(root));
    }

    ///////////////////////////////////Toolbar Click Listeners//////////////////////////////////////
    public void backClick(View v) {
        finish();
    }

    public void notifClick(View v) {
        IntentUtils.openNewIntent(this, NotifActivity.class);
    }
}
