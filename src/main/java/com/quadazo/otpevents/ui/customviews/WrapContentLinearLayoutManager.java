package com.quadazo.otpevents.ui.customviews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager used by the speaker and exhibitor lists.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Adds no behaviour. orientation is LinearLayoutManager.VERTICAL or HORIZONTAL.
	 */
	public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
