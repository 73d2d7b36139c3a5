/*
 * Feeds a RecyclerView with a flat, mixed list of date headers and notification rows.
 * getItemViewType passes on each item's getType; RecyclerView then asks onCreateViewHolder for a
 * holder of that type, which inflates one of three layouts, and asks onBindViewHolder to fill it
 * by position. Seen and unseen notifications share one holder class and differ only in layout.
 * Event names are read from the shared upcoming-event data in Datas at bind time.
 */
package com.quadazo.otpevents.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.EventData;
import com.quadazo.otpevents.ui.adapters.notification.HeaderItem;
import com.quadazo.otpevents.ui.adapters.notification.ListItem;
import com.quadazo.otpevents.ui.adapters.notification.SeenNotificationItem;
import com.quadazo.otpevents.ui.adapters.notification.UnseenNotificationItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Holds an empty list only until the constructor runs. The constructor keeps the caller's list
	 * itself rather than a copy, so later changes to that list show up here.
	 */
	@NonNull
	private List<ListItem> items = Collections.emptyList();
	
	public NotificationsAdapter(@NonNull List<ListItem> items) {
		this.items = items;
	}
	
	public ListItem getItemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView;
		// viewType is whatever getItemViewType returned. An item whose getType gives anything
		// other than the three constants ends up in the default branch and throws.
		switch (viewType) {
			case ListItem.TYPE_HEADER:
				itemView = inflater.inflate(R.layout.adapter_notif_date_header_item, parent, false);
				holder = new DateHeaderViewHolder(itemView);
				break;
			case ListItem.TYPE_UNSEEN_NOTIFICATION:
				itemView = inflater.inflate(R.layout.adapter_unseen_notif_item, parent, false);
				holder = new NotificationViewHolder(itemView);
				break;
			case ListItem.TYPE_SEEN_NOTIFICATION:
				itemView = inflater.inflate(R.layout.adapter_seen_notif_item, parent, false);
				holder = new NotificationViewHolder(itemView);
				break;
			default:
				throw new IllegalStateException("unsupported item type");
		}
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		int viewType = getItemViewType(position);
		
		switch (viewType) {
			case ListItem.TYPE_HEADER:
				// The cast holds only if each item's class matches the type it reports; here a
				// HeaderItem must report TYPE_HEADER.
				HeaderItem header = (HeaderItem) items.get(position);
				DateHeaderViewHolder holder = (DateHeaderViewHolder) viewHolder;
				// With the US-locale pattern "MMMM d", a date on the third of March shows as
				// "March 3.".
				holder.date.setText(DateHeaderViewHolder.dateFormat.format(header.getDate()).concat("."));
				break;
			case ListItem.TYPE_UNSEEN_NOTIFICATION:
				UnseenNotificationItem notification = (UnseenNotificationItem) items.get(position);
				NotificationViewHolder unseenNotificationViewHolder = (NotificationViewHolder) viewHolder;
				
				unseenNotificationViewHolder.message.setText(notification.getNotification().getMessage());
				// The event may not be among the upcoming events; then the name is cleared, so a
				// recycled view does not show an earlier event's name.
				EventData event = Datas.getUpcomingEventDatas().get(notification.getNotification().getEventId());
				unseenNotificationViewHolder.eventName.setText(event != null ? event.getName() : "");
				// PrettyTime words the creation time relative to now, such as "5 minutes ago", so
				// the text is only as current as this bind.
				unseenNotificationViewHolder.creationTime.setText(NotificationViewHolder.prettyTime.format(notification.getNotification().getCreatedAt()));
				break;
			case ListItem.TYPE_SEEN_NOTIFICATION:
				SeenNotificationItem seenItem = (SeenNotificationItem) items.get(position);
				NotificationViewHolder seenNotificationViewHolder = (NotificationViewHolder) viewHolder;
				
				seenNotificationViewHolder.message.setText(seenItem.getNotification().getMessage());
				// This reuses the event variable declared in the unseen case, because all cases of
				// a switch share one scope.
				event = Datas.getUpcomingEventDatas().get(seenItem.getNotification().getEventId());
				seenNotificationViewHolder.eventName.setText(event != null ? event.getName() : "");
				seenNotificationViewHolder.creationTime.setText(NotificationViewHolder.prettyTime.format(seenItem.getNotification().getCreatedAt()));
				break;
			default:
				throw new IllegalStateException("unsupported item type");
		}
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}
	
	private static class NotificationViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * One static PrettyTime, and in DateHeaderViewHolder one static date format, serve every
		 * holder instead of one per row.
		 */
		static PrettyTime prettyTime = new PrettyTime();
		TextView message, eventName, creationTime;
		
		NotificationViewHolder(View itemView) {
			super(itemView);
			
			// Both notification layouts must contain these three ids, or the fields are null and
			// binding fails.
			message = itemView.findViewById(R.id.notification_message);
			eventName = itemView.findViewById(R.id.notification_event_name);
			creationTime = itemView.findViewById(R.id.notification_creation_time);
		}
	}
	
	private static class DateHeaderViewHolder extends RecyclerView.ViewHolder {
		
		static DateFormat dateFormat = new SimpleDateFormat("MMMM d", Locale.US);
		
		TextView date;
		
		DateHeaderViewHolder(View itemView) {
			super(itemView);
			
			date = itemView.findViewById(R.id.notification_date_header);
		}
	}
	
}
