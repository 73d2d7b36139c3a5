package com.quadazo.otpevents.ui.customviews.glide;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * A Glide target that shows the loaded image as the view's background instead of its content.
 */
public class GlideDrawableViewBackgroundTarget extends ViewTarget<View, GlideDrawable> {

	public GlideDrawableViewBackgroundTarget(View view) {
		super(view);
	}

	@Override
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
		// The animation is ignored, so the image appears without a transition. setBackground needs
		// API 16 or later.
		view.setBackground(resource);
	}
}
