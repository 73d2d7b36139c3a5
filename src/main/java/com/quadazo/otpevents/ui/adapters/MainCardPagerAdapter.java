/*
 * Pages through event cards as fragments, one per EventData registered with addCardFragment. Each
 * entry pairs that data with a fragment. getItem builds a new MainCardFragment from the data, and
 * instantiateItem replaces the stored fragment with the one the pager really uses so getCardViewAt
 * can reach its card. To reload, call clearFragments, add the cards again, then call
 * notifyDataSetChanged.
 */
package com.quadazo.otpevents.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.quadazo.otpevents.models.EventData;
import com.quadazo.otpevents.ui.fragments.cards.MainCardFragment;

import java.util.ArrayList;
import java.util.List;

public class MainCardPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {
    private List<CardFragmentInfo> fragments;
    private float baseElevation;

    @Override
    public int getItemPosition(Object object) {
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

    public MainCardPagerAdapter(FragmentManager fm, float elevation) {
        super(fm);
        fragments = new ArrayList<>();
        baseElevation = elevation;
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null until the fragment at this position has been instantiated, because the
        // fragment given to addCardFragment is never shown and gets no view.
        return ((MainCardFragment) fragments.get(position).getCardFragment()).getCardView();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment from the stored data, and the fragment passed to addCardFragment
        // is not used here.
        return MainCardFragment.getInstance(fragments.get(position).getData());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either a fragment restored from saved state or one from getItem,
        // and storing it keeps the entry pointing at the page the pager holds. The cast throws if
        // that page is not a MainCardFragment.
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, new CardFragmentInfo((MainCardFragment) fragment, fragments.get(position).data));

        return fragment;
    }

    private class CardFragmentInfo {
        private Fragment cardFragment;
        private EventData data;

        CardFragmentInfo(MainCardFragment fragment, EventData data) {
            cardFragment = fragment;
            this.data = data;
        }

        Fragment getCardFragment() {
            return cardFragment;
        }

        public EventData getData() {
            return data;
        }
    }

    public void addCardFragment(Fragment fragment, EventData data) {
        // Throws ClassCastException unless the fragment is a MainCardFragment.
        fragments.add(new CardFragmentInfo((MainCardFragment) fragment, data));
    }

    public void clearFragments(){
        // Does not notify the pager, so notifyDataSetChanged must follow once the cards are
        // re-added.
        fragments.clear();
    }
}
