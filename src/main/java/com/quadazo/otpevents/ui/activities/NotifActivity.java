/*
 * Shows the stored notifications in a vertical list and marks them as seen once they have loaded.
 * onCreate hides the action bar, inflates the layout and binds views. It then sets up the
 * RecyclerView and asks NotificationsTasks for all records. The callback turns the records into
 * ListItem rows, installs a NotificationsAdapter and a touch listener, and calls saveAsSeen. The
 * items field is replaced on each load rather than added to.
 */
package com.quadazo.otpevents.ui.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadazo.otpevents.R;
import com.quadazo.otpevents.realm.tasks.NotificationsTasks;
import com.quadazo.otpevents.ui.activities.base.BaseActivity;
import com.quadazo.otpevents.ui.adapters.NotificationsAdapter;
import com.quadazo.otpevents.ui.adapters.notification.BuildListFromNotificationModels;
import com.quadazo.otpevents.ui.adapters.notification.ListItem;
import com.quadazo.otpevents.ui.customviews.RecyclerItemClickListener;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class NotifActivity extends BaseActivity {

	/**
	 * Assigned by ButterKnife.bind in onCreate, so it is null until that call; init and the load
	 * callback both depend on it.
	 */
	@BindView(R.id.list) RecyclerView list;
	/**
	 * Starts as an empty list so the field is non-null before the asynchronous load replaces it.
	 */
	@NonNull
	private List<ListItem> items = new ArrayList<>();

    //----------------------------------------------------------------------------------------------
    // ACTIVITY LIFECYCLE
    //----------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		setContentView(R.layout.activity_notif);
		ButterKnife.bind(this);
		// init runs before uploadDatasToList so the layout manager is in place before any adapter
		// is attached.
		init();
		uploadDatasToList();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    //----------------------------------------------------------------------------------------------
	private void init() {
		list.setHasFixedSize(true);
		list.setLayoutManager(new LinearLayoutManager(this));
	}

	private void uploadDatasToList() {
		NotificationsTasks.INSTANCE.getAll(new NotificationsTasks.OnGotAllCallback() {
			@Override
			public void onSuccess(RealmResults notifications) {
				// Builds the whole row list again from the query results, so the adapter holds
				// exactly this result and nothing from earlier loads.
				items = BuildListFromNotificationModels.buildFrom(notifications);
				NotificationsAdapter adapter = new NotificationsAdapter(items);

				list.setAdapter(adapter);

				// Registered inside the success callback, after the adapter is set; the seen
				// marking follows in the same callback, so notifications are marked seen only once
				// the list has been filled.
				list.addOnItemTouchListener(
						new RecyclerItemClickListener(list.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
							@Override public void onItemClick(View view, int position) {
							}
						})
				);

				// mark all as seen
				NotificationsTasks.INSTANCE.saveAsSeen(null);

			}
		});
	}

    //----------------------------------------------------------------------------------------------
    // CLICK EVENTS
    //----------------------------------------------------------------------------------------------
	public void backClick(View view) {
		// Takes a View parameter so it can act as a view click handler; it finishes the activity.
		finish();
	}
}
