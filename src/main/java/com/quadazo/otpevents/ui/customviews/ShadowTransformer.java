/*
 * Animates a ViewPager of cards from CardAdapter. During a swipe the outgoing card shrinks and
 * loses elevation while the incoming one grows and gains it, and each page's alpha follows its
 * distance from the centre. The constructor registers it only as the pager's page-change listener,
 * not as its transformer. It also records the selected page and enables the given
 * SwipeRefreshLayout only while the pager is idle.
 */
package com.quadazo.otpevents.ui.customviews;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;

import com.quadazo.otpevents.ui.adapters.CardAdapter;

public class ShadowTransformer
		implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
	
	private ViewPager viewpager;
	private CardAdapter cardadapter;
	private int selectedPage = 0;
	private boolean scalingEnabled;
	private final SwipeRefreshLayout swiperefresh;
	
	/**
	 * The positionOffset from the previous onPageScrolled call, used only to tell which way the
	 * swipe is going.
	 */
	private float lastOffset;
	
	public ShadowTransformer(ViewPager viewPager, CardAdapter adapter, SwipeRefreshLayout swiperefresh) {
		this.viewpager = viewPager;
		viewPager.addOnPageChangeListener(this);
		cardadapter = adapter;
		this.swiperefresh = swiperefresh;
	}
	
	public int getSelectedPage() {
		return selectedPage;
	}
	
	/**
	 * Animates the current card to 1.1 or back to 1 only when the flag flips, matching the largest
	 * scale onPageScrolled uses. With no card, the flag still changes.
	 */
	public void enableScaling(boolean enable) {
		CardView page = cardadapter.getCardViewAt(viewpager.getCurrentItem());
		if (scalingEnabled && !enable) {
			if(page != null) {
				page.animate().scaleY(1);
				page.animate().scaleX(1);
			}
		} else if (!scalingEnabled && enable) {
			if(page != null) {
				page.animate().scaleY(1.1f);
				page.animate().scaleX(1.1f);
			}
		}
		
		scalingEnabled = enable;
	}
	
	@Override
	public void transformPage(View page, float position) {
		if (page != null) {
			int pageWidth = viewpager.getMeasuredWidth() -
					viewpager.getPaddingLeft() - viewpager.getPaddingRight();
			int paddingLeft = viewpager.getPaddingLeft();
			// Offset of the page from the pager's visible start, measured in page widths. The
			// centred page (0) gets alpha 1.5, and a neighbour one width away gets 0.5.
			float transformPos = (float) (page.getLeft() -
					(viewpager.getScrollX() + paddingLeft)) / pageWidth;
			
			float normalizedposition = Math.abs(Math.abs(transformPos) - 1);
			page.setAlpha(normalizedposition + 0.5f);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		float baseElevation = cardadapter.getBaseElevation();
		
		boolean goingLeft = lastOffset > positionOffset;
		
		/*
		 * We give the correct offset and page for the position we should apply it.
		 */
		int realCurrentPosition;
		int nextPosition;
		float realOffset;
		// Example: at position 2, an offset falling from 0.5 to 0.3 counts as going left, so the
		// current card is 3, the next is 2 and realOffset is 0.7.
		if (goingLeft) {
			realCurrentPosition = position + 1;
			nextPosition = position;
			realOffset = 1 - positionOffset;
		} else {
			nextPosition = position + 1;
			realCurrentPosition = position;
			realOffset = positionOffset;
		}
		
		// Stops at the last card, where the extra position has no card to animate.
		if (nextPosition > cardadapter.getCount() - 1 ||
				realCurrentPosition > cardadapter.getCount() - 1) {
			return;
		}
		
		CardView currentCard = cardadapter.getCardViewAt(realCurrentPosition);
		
		if (currentCard != null) {
			if (scalingEnabled) {
				currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
				currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
			}
			// Elevation runs from 8 times the base at realOffset 0 down to the base at 1, while
			// the next card runs the other way, so mid-swipe both are 4.5 times the base.
			currentCard.setCardElevation((baseElevation + 7.f * baseElevation * (1 - realOffset)));
		}
		
		CardView nextCard = cardadapter.getCardViewAt(nextPosition);
		
		// We might be scrolling fast enough so that the next (or previous) card
		// was already destroyed or a new one wasn't created yet
		if (nextCard != null) {
			if (scalingEnabled) {
				nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));
				nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
			}
			nextCard.setCardElevation((baseElevation + 7.f * baseElevation * (realOffset)));
		}
		
		lastOffset = positionOffset;
	}
	
	@Override
	public void onPageSelected(int position) {
		selectedPage = position;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		/*
		 * When the viewpager moves, we enable or disable the swipe refresh layout.
		 */
		enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
	}
	
	private void enableDisableSwipeRefresh(boolean enable) {
		if (swiperefresh != null) {
			swiperefresh.setEnabled(enable);
		}
	}
}
