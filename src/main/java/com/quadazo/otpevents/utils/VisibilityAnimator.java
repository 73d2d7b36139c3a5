package com.quadazo.otpevents.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.quadazo.otpevents.R;

/**
 * Shows and hides views with a short animation. The visibility changes at once, so isShown()
 * reflects the new state right after the call while the animation plays.
 */
public class VisibilityAnimator {

    private VisibilityAnimator() {
    }

    /**
     * Makes the view visible and fades it in.
     */
    public static void showViewWithAnim(Context context, View view) {
        // Uses the app's own alpha_in resource; the hide method uses the platform fade_out.
        showViewWithAnim(context, view, R.anim.alpha_in);
    }

    /**
     * Makes the view visible and plays the given animation resource on it.
     */
    public static void showViewWithAnim(Context context, View view, int animRes) {
        // Made visible first, so the view is laid out and drawn while the animation runs.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    /**
     * Sets the view GONE and fades it out; the parent keeps drawing it until the fade ends.
     */
    public static void hideViewWithAnim(Context context, View view) {
        // Started before GONE is set, so the fade still runs on the view that is being hidden.
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        view.setVisibility(View.GONE);
    }
}
