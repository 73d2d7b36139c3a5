/*
 * Sizes a ListView to show every row at once. When the row count changes, the next draw sets its
 * height to the count times the first child's height, so 5 rows of 120 px give 600 px and 0 rows
 * give 0.
 */
package com.quadazo.otpevents.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {
	
	private ViewGroup.LayoutParams params;
	private int old_count = 0;
	
	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(getCount()!=old_count) {
			old_count = getCount();
			params = getLayoutParams();
			params.height = getCount()*(old_count>0 ? getChildAt(0).getHeight(): 0);
			setLayoutParams(params);
		}
		super.onDraw(canvas);
	}
}
