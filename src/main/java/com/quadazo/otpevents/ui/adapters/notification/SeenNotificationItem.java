/*
 * Wraps a stored notification as a list item whose getType reports the seen kind, so it can be
 * told apart from headers and unseen entries.
 */
package com.quadazo.otpevents.ui.adapters.notification;

import com.quadazo.otpevents.realm.models.NotificationModel;

/**
 * A notification the user has already seen.
 */
public class SeenNotificationItem extends ListItem {

	private NotificationModel notification;

	public SeenNotificationItem(NotificationModel notification) {
		this.notification = notification;
	}

	public NotificationModel getNotification() {
		return notification;
	}

	@Override
	public int getType() {
		return TYPE_SEEN_NOTIFICATION;
	}
}
