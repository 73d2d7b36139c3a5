/*
 * Shows the selected event's exhibitors in a vertical list, read from
 * Datas.getSelectedEventData(). Tapping a row calls selectData, which fills a detail ScrollView
 * with that exhibitor's name, organization, HTML bio and circular photo, animates it in and
 * switches the toolbar title. The system back button checks whether the detail view is visible,
 * and the toolbar back button checks the isExhibitorShown flag. Both close an open detail view
 * first and leave the screen only on the next press. init needs the views bound by ButterKnife
 * first.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.quadazo.otpevents.models.Exhibitor;
import com.quadazo.otpevents.ui.activities.NotifActivity;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.adapters.ListadapterExhibitor;
import com.quadazo.otpevents.ui.customviews.RecyclerItemClickListener;
import com.quadazo.otpevents.ui.customviews.WrapContentLinearLayoutManager;
import com.quadazo.otpevents.ui.customviews.glide.CircleTransform;
import com.quadazo.otpevents.utils.HtmlCompat;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.VisibilityAnimator;

public class EventExhibitorsActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.work)
    TextView work;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.listUsers)
    RecyclerView listUsers;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.scrollViewUser)
    ScrollView scrollViewUser;
    private EventDataAll eventData;
    /**
     * Set true in selectData and false when the detail view is hidden; only backClick reads it.
     */
    private boolean isExhibitorShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_event_exhibitors);
        // Must run before init, which touches the bound views; without it they are still null.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open exhibitor detail and restores the list title; only a
        // press with the detail hidden leaves the screen.
        if (scrollViewUser.isShown()) {
            VisibilityAnimator.hideViewWithAnim(this, scrollViewUser);
            toolbar_title.setText(getString(R.string.exhibitors));
            isExhibitorShown = false;
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        eventData = Datas.getSelectedEventData();
        // With no selected event the list gets no layout manager or adapter and the toolbar title
        // is left at its layout value.
        if (eventData == null)
            Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
        else {
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            listUsers.setLayoutManager(layoutManager);
            layoutManager.setSmoothScrollbarEnabled(true);
            // Tells the RecyclerView that item changes do not alter its own size, so it can skip
            // relayout of itself on adapter updates.
            listUsers.setHasFixedSize(true);
            DividerItemDecoration dividerItemDecoration =new DividerItemDecoration(listUsers.getContext(), layoutManager.getOrientation());
            listUsers.addItemDecoration(dividerItemDecoration);
            ListadapterExhibitor listAdapter = new ListadapterExhibitor(eventData.getExhibitors());
            listUsers.setAdapter(listAdapter);
            // The position passed here indexes the same getExhibitors() list given to the adapter,
            // which is how selectData finds the tapped exhibitor.
            listUsers.addOnItemTouchListener(new RecyclerItemClickListener(listUsers.getContext(), (view, position) -> {
                selectData(position);

            }));
            toolbar_title.setText(getString(R.string.exhibitors));
        }
    }

    private void selectData(int position) {
        VisibilityAnimator.showViewWithAnim(this, scrollViewUser);
        // Assumes the exhibitor list is unchanged since the adapter was built, or the position may
        // point at a different entry.
        Exhibitor exhibitor = eventData.getExhibitors().get(position);
        name.setText(exhibitor.getName());
        work.setText(exhibitor.getOrganization());
        desc.setText(HtmlCompat.fromHtml(exhibitor.getBio()));
        // load photo
        Glide.with(this).load(System.getProperty("otpevents.media_url", "https://events-portal.example/")+exhibitor.getPhoto_file_name())
                .transform(new CircleTransform(this))
                .dontAnimate()
                .placeholder(R.drawable.otp_event_app_speaker_placeholder_icon)
                .into(img);
        toolbar_title.setText(getString(R.string.partner_profile));

        isExhibitorShown = true;
    }

    public void backClick(View view) {
        // Uses the flag rather than visibility, so the state must be kept in step wherever the
        // detail view is shown or hidden.
        if (isExhibitorShown) {
            VisibilityAnimator.hideViewWithAnim(this, scrollViewUser);
            toolbar_title.setText(getString(R.string.exhibitors));
            isExhibitorShown = false;
        } else
            finish();
    }


    public void notifClick(View view) {
        IntentUtils.openNewIntent(this, NotifActivity.class);
    }
}
