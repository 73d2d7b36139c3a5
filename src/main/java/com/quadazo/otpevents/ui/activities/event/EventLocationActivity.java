/*
 * Shows the selected event's venue: location name, city, address and an HTML description with
 * tappable links, plus a photo pager when there are location photos. With no photos the thumbnail
 * strip is hidden and the scroll view's margins are zeroed. mapClick sends the city and address as
 * a geo query to the maps app. The gallery overlay LLGallery is closed by back or its close button
 * before the screen itself can be left.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.ui.activities.NotifActivity;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.adapters.GalleryPagerAdapter;
import com.quadazo.otpevents.utils.HtmlCompat;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.VisibilityAnimator;

public class EventLocationActivity extends BaseActivity {

    @BindView(R.id.textName)
    TextView name;
    @BindView(R.id.textSubname)
    TextView subName;
    @BindView(R.id.text_location)
    TextView location;
    @BindView(R.id.text_sub_location)
    TextView subLocation;
    @BindView(R.id.textDescription)
    TextView description;
    @BindView(R.id.gallery)
    ViewPager gallery;
    @BindView(R.id.LLGallery)
    RelativeLayout LLGallery;
    @BindView(R.id.scrollView2)
    ScrollView scrollView;

    /**
     * Stays null when no event was selected; mapClick checks for that.
     */
    private EventDataAll eventData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_event_location);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {
        // Passes null as the view; closeGalleryClick ignores its argument, so this is safe to
        // share.
        if (LLGallery.isShown())
            closeGalleryClick(null);
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        eventData = Datas.getSelectedEventData();
        if (eventData == null)
            Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
        else {
            // The name line shows the location name and the subtitle the city; the location line
            // also shows the city, with the address beneath it.
            name.setText(eventData.getName_of_location());
            subName.setText(eventData.getCity());
            location.setText(eventData.getCity());
            subLocation.setText(eventData.getAddress());
            // The description comes from getLocation(), not getDescription(), and is rendered as
            // HTML.
            description.setText(HtmlCompat.fromHtml(eventData.getLocation()));
            description.setMovementMethod(LinkMovementMethod.getInstance()); // make clickable links
            initGallery();
        }
    }


    private void initGallery() {
        // The cast requires the scroll view's parent to be a LinearLayout; any other parent would
        // throw ClassCastException here.
        if (eventData.getLocationPhotos().size() == 0) {
            findViewById(R.id.thumnailScrollView).setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            // Zero margins let the scroll view take up the space the thumbnail strip would have
            // used.
            params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
            scrollView.setLayoutParams(params);
        } else {
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, gallery, eventData.getLocationPhotos());
            gallery.setAdapter(adapter);
            // Keeps up to six pages on each side of the current one alive, so nearby photos do not
            // reload while swiping.
            gallery.setOffscreenPageLimit(6);
        }
    }


    public void backClick(View view) {
        finish();
    }

    public void mapClick(View view) {
        if (eventData == null) return;
        // For city "Town" and address "Main St 1" the URI becomes "geo:0,0?q=Town, Main St 1", a
        // search query rather than fixed coordinates.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=".concat(eventData.getCity()).concat(", ").concat(eventData.getAddress()));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricts the intent to the Google Maps app package instead of offering a chooser.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    public void notifClick(View view) {
        IntentUtils.openNewIntent(this, NotifActivity.class);
    }

    public void closeGalleryClick(View view) {
        VisibilityAnimator.hideViewWithAnim(this, LLGallery);
    }
}
