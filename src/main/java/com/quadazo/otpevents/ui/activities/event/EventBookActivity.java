/*
 * Shows the book section of the selected event: HTML content with tappable links, a list of
 * downloadable documents and a photo gallery pager. init reads the event from Datas, and if none
 * is selected it only shows a toast. Tapping a document shows a progress bar and downloads the
 * file through DownloadFile. On success it opens the file by its declared type; on failure it
 * shows an alert; either way it hides the progress bar. Back closes the gallery overlay first when
 * it is showing.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.callbacks.DownloadCallback;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.ui.activities.NotifActivity;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.adapters.GalleryPagerAdapter;
import com.quadazo.otpevents.ui.adapters.ListadapterDocument;
import com.quadazo.otpevents.utils.HtmlCompat;
import com.quadazo.otpevents.utils.IntentUtils;
import com.quadazo.otpevents.utils.Logger;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.VisibilityAnimator;
import com.quadazo.otpevents.webapi.DownloadFile;

public class EventBookActivity extends BaseActivity {

	@BindView(R.id.textContent) TextView textContent;
	@BindView(R.id.listDocuments) ListView listDocuments;
	@BindView(R.id.LLGallery) RelativeLayout LLGallery;
	@BindView(R.id.gallery) ViewPager gallery;
	@BindView(R.id.progress) ContentLoadingProgressBar progress;

	/**
	 * Set in init and read later by the document click listener, which looks up the tapped entry
	 * by its position in this event's document list.
	 */
	EventDataAll eventData;

    //----------------------------------------------------------------------------------------------
    // ACTIVITY LIFECYCLE
    //----------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		setContentView(R.layout.activity_event_book);
		ButterKnife.bind(this);
		init();

	}

	@Override
	public void onBackPressed() {
		// isShown is true only when the overlay and all its ancestors are visible. The first Back
		// therefore hides the gallery, and a second Back leaves the screen.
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
		// When no event data is loaded, the views keep their layout defaults and no adapters are
		// set.
		if(eventData == null)
			Utils.toast(App.getAppContext(), getString(R.string.events_data_not_loaded));
		else {
			textContent.setText(HtmlCompat.fromHtml(eventData.getEvent_book_content()));
			// Without LinkMovementMethod, links in the rendered HTML would display but not respond
			// to taps.
			textContent.setMovementMethod(LinkMovementMethod.getInstance());
			addDocuments();
			initGallery();
		}
	}

	private void addDocuments(){
		// Tints the progress spinner by multiplying its drawable with the OTPLightGreen color.
		progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.OTPLightGreen), PorterDuff.Mode.MULTIPLY);

		final ListadapterDocument listAdapter = new ListadapterDocument(this, eventData.getEvent_book_documents());
		listDocuments.setAdapter(listAdapter);
		listDocuments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Shown before the download starts and hidden again in both the ok and error
				// callbacks.
				progress.setVisibility(View.VISIBLE);

				// The base address comes from the "otpevents.files_url" system property, or the
				// built-in default when the property is unset, and the document's relative url is
				// appended. For example, base "b/" plus url "x.pdf" gives "b/x.pdf".
				String fileUrl = System.getProperty("otpevents.files_url", "https://files.example/") + eventData.getEvent_book_documents().get(pos).getUrl();
				String fileName = eventData.getEvent_book_documents().get(pos).getName();
				// Final so the asynchronous callback can still pass the document's type to the
				// opener after the download ends.
				final String extension = eventData.getEvent_book_documents().get(pos).getType();

				DownloadFile.getInstance().download(fileUrl, fileName, new DownloadCallback<String, String>() {
					@Override
					public void ok(String filename) {
						// Passes the downloaded file name and the document's type to
						// IntentUtils.openExtension.
						IntentUtils.openExtension(EventBookActivity.this, filename, extension);
						Logger.E(filename, extension);
						progress.setVisibility(View.GONE);
					}

					@Override
					public void error(String error) {
						Utils.showAlert(listDocuments.getContext(), "", getString(R.string.error_downloading_file));
						progress.setVisibility(View.GONE);
					}
				});

			}
		});
	}

	private void initGallery() {
		final GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, gallery, eventData.getEvent_book_photos());
		gallery.setAdapter(adapter);
		// Keeps up to six pages on each side of the current photo alive, so swiping among nearby
		// photos does not rebuild them.
		gallery.setOffscreenPageLimit(6);
	}

    //----------------------------------------------------------------------------------------------
    // CLICK EVENTS
    //----------------------------------------------------------------------------------------------
	public void backClick(View view) {
		finish();
	}

	public void notifClick(View view) {
		// Opens the notifications screen on top without finishing this one, so Back returns here.
		IntentUtils.openNewIntent(this, NotifActivity.class);
	}

	public void closeGalleryClick(View view) {
		// Hides the overlay with an animation; onBackPressed also calls this, passing a null view.
		VisibilityAnimator.hideViewWithAnim(this, LLGallery);
	}
}
