/*
 * Shows the catering section of the selected event: the event name, an empty subtitle, HTML
 * catering details with tappable links and an optional photo gallery. init reads the event from
 * Datas and shows only a toast when none is selected. When the event has no catering photos,
 * initGallery hides the thumbnail strip and removes the scroll view's margins. Otherwise it fills
 * the gallery pager. Back closes the gallery overlay before leaving the screen.
 */
package com.quadazo.otpevents.ui.activities.event;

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

public class EventCateringActivity extends BaseActivity {

	@BindView(R.id.textName) TextView name;
	@BindView(R.id.textSubname) TextView subName;
	@BindView(R.id.textDescription) TextView description;
	@BindView(R.id.LLGallery) RelativeLayout LLGallery;
	@BindView(R.id.gallery) ViewPager gallery;
	@BindView(R.id.scrollView2) ScrollView scrollView;

	EventDataAll eventData;

    //----------------------------------------------------------------------------------------------
    // ACTIVITY LIFECYCLE
    //----------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		setContentView(R.layout.activity_event_catering);
		ButterKnife.bind(this);
		init();
	}

	@Override
	public void onBackPressed() {
		// isShown is true only when the overlay and its ancestors are visible, so Back first hides
		// an open gallery.
		if (LLGallery.isShown())
			closeGalleryClick(null);
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    //----------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    //----------------------------------------------------------------------------------------------
	private void init(){
		eventData = Datas.getSelectedEventData();
		if(eventData == null)
			Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
		else {
			name.setText(eventData.getName());
			// Set to an empty string, so any text the layout gives this view is replaced by
			// nothing.
			subName.setText("");
			description.setText(HtmlCompat.fromHtml(eventData.getCatering_details()));
			// Lets links inside the rendered catering HTML respond to taps.
			description.setMovementMethod(LinkMovementMethod.getInstance());
			initGallery();
		}
	}

	private void initGallery(){

		// With zero photos no adapter is set. The thumbnail strip is hidden and the scroll view's
		// margins are set to 0 on all four sides.
		if (eventData.getCateringPhotos().size() == 0) {
			findViewById(R.id.thumnailScrollView).setVisibility(View.GONE);
			// The cast assumes the scroll view sits in a LinearLayout; any other parent's params
			// would throw ClassCastException here.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			layoutParams.setMargins(0,0,0,0);
			// Setting the params again makes the view lay itself out with the new margins.
			scrollView.setLayoutParams(layoutParams);
		} else {
			final GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, gallery, eventData.getCateringPhotos());
			gallery.setAdapter(adapter);
			// Keeps up to six photo pages on each side of the current one in memory.
			gallery.setOffscreenPageLimit(6);
		}

	}

    //----------------------------------------------------------------------------------------------
    // CLICK EVENTS
    //----------------------------------------------------------------------------------------------
	public void backClick(View view) {
		finish();
	}

	public void notifClick(View view) {
		// Opens notifications on top of this screen without finishing it.
		IntentUtils.openNewIntent(this, NotifActivity.class);
	}

	public void closeGalleryClick(View view) {
		VisibilityAnimator.hideViewWithAnim(this, LLGallery);
	}
}
