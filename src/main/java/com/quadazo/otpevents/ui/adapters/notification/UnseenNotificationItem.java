/*
 * Wraps a stored notification as a list item whose getType reports the unseen kind, so it can be
 * told apart from seen items and date headers.
 */
package com.quadazo.otpevents.ui.adapters.notification;

import com.quadazo.otpevents.realm.models.NotificationModel;

/**
 * A notification the user has not seen yet.
 */
public class UnseenNotificationItem extends ListItem {

	private NotificationModel notification;

	public UnseenNotificationItem(NotificationModel notification) {
		this.notification = notification;
	}

	public NotificationModel getNotification() {
		return notification;
	}

	@Override
	public int getType() {
		return TYPE_UNSEEN_NOTIFICATION;
	}
}
