/*
 * Pages event cards through a FragmentPagerAdapter, keeping for each position the card fragment
 * together with its event data and title. Cards are appended with addCardFragment, and the count,
 * getItem, card view and title lookups all read that list by index. instantiateItem stores
 * whichever fragment the FragmentManager actually returns, so later lookups reach the live
 * instance. refreshAll asks every stored card to redraw from its own title, and clearFragments
 * empties the list.
 */
package com.quadazo.otpevents.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.ui.fragments.cards.EventCardFragment;

import java.util.ArrayList;
import java.util.List;

public class EventCardPagerAdapter extends FragmentPagerAdapter implements CardAdapter {

    /**
     * Each entry's index equals its pager position. Every stored fragment must be an
     * EventCardFragment, because the lookups cast it back to that type.
     */
    private List<CardFragmentInfo> fragments;
    private float baseElevation;

    public EventCardPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        fragments = new ArrayList<>();
        this.baseElevation = baseElevation;
    }

    public float getBaseElevation() {
        return baseElevation;
    }

    /**
     * Casts the stored fragment to read its card view, so the position must be below getCount.
     */
    @Override
    public CardView getCardViewAt(int position) {
        return ((EventCardFragment) fragments.get(position).getCardFragment()).getCardView();
    }

    public String getTitleAt(int position) {
        return ((EventCardFragment) fragments.get(position).getCardFragment()).getTitle();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position).getCardFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The superclass may return a restored fragment instead of calling getItem, so the stored
        // reference is refreshed from whatever it returns, keeping the entry's data and title.
        fragments.set(position, new CardFragmentInfo((EventCardFragment) fragment, fragments.get(position).data, fragments.get(position).title));
        return fragment;
    }

    public void addCardFragment(Fragment fragment, EventDataAll data, String title) {
        // Passing any other Fragment type fails here with a ClassCastException. Entries are only
        // ever appended, so callers must add cards in page order.
        fragments.add(new CardFragmentInfo((EventCardFragment) fragment, data, title));
    }

    public void refreshAll() {
        for (int i = 0; i < fragments.size(); i++) {
            // Each card renders its own page, which may sit at another index of
            // Constants.EVENT_PAGES when optional pages were skipped.
            EventCardFragment fragment = (EventCardFragment) fragments.get(i).getCardFragment();
            fragment.refreshHtml(fragment.getTitle());
        }
    }

    /**
     * Only the local list is cleared; fragments already attached to the FragmentManager are not
     * removed here.
     */
    public void clearFragments() {
        fragments.clear();
    }

    private class CardFragmentInfo {
        private Fragment cardFragment;
        private EventDataAll data;
        private String title;

        CardFragmentInfo(EventCardFragment fragment, EventDataAll data, String title) {
            cardFragment = fragment;
            this.data = data;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        Fragment getCardFragment() {
            return cardFragment;
        }

        public EventDataAll getData() {
            return data;
        }
    }
}
