package com.quadazo.otpevents.ui.adapters.notification;

import java.util.Date;

/**
 * A date header shown above the notifications of one day.
 */
public class HeaderItem extends ListItem {

	private Date date;

	public HeaderItem(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	@Override
	public int getType() {
		// The same for every header whatever its date.
		return TYPE_HEADER;
	}
}
