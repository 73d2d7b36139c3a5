/*
 * Base for adapter rows, whose getType returns one of the view-type constants below.
 */
package com.quadazo.otpevents.ui.adapters.notification;

public abstract class ListItem {
	
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_UNSEEN_NOTIFICATION = 1;
	public static final int TYPE_SEEN_NOTIFICATION = 2;
	
	public abstract int getType();
}
