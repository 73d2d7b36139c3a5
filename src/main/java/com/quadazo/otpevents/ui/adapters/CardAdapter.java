/*
 * Lets a pager expose each page's CardView, its page count and base elevation.
 */
package com.quadazo.otpevents.ui.adapters;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
