/*
 * Builds a ViewPager of full-size photos and, next to it, a strip of thumbnails inside the
 * activity's thumbnails layout. Each instantiateItem call inflates one page with a
 * "position/total" counter, and adds a thumbnail for that position if the strip lacks one. It then
 * loads the photo once with Glide as a bitmap, which is set on both the page image and the
 * thumbnail. Tapping a thumbnail moves the pager to its page and animates the pager's parent
 * RelativeLayout into view; otherwise that parent is kept hidden while pages are built.
 */
package com.quadazo.otpevents.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.models.Photo;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.VisibilityAnimator;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ViewPager gallery;
    private ArrayList<Photo> images;

    public GalleryPagerAdapter(Activity activity, ViewPager gallery, ArrayList<Photo> images) {
        this.activity = activity;
        this.gallery = gallery;
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.pager_gallery_item, container, false);

        // Thumbnail side and spacing are given in dp and converted to pixels, so the strip keeps
        // the same look across screen densities.
        int thumb_size_base = 65;
        int thumb_space_base = 5;

        final int size = Utils.convertDpToPixels(activity, thumb_size_base);
        int space = Utils.convertDpToPixels(activity, thumb_space_base);

        final LinearLayout pagerThumbnails = (LinearLayout) activity.findViewById(R.id.thumbnails);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flp.setMargins(0, 0, space, 0);
        // The strip's layout params are reset on every page creation, and they assume the
        // thumbnails view sits inside a FrameLayout.
        pagerThumbnails.setLayoutParams(flp);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(0, 0, space, 0);

        final ImageView thumbView = new ImageView(activity.getApplicationContext());
        // addView appends, so a child index matches the page position only when pages are created
        // in ascending order. When a child already exists, the new ImageView is never attached,
        // and only the page image shows the loaded bitmap.
        if (pagerThumbnails.getChildAt(position) == null) {
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setLayoutParams(lp);
            thumbView.setOnClickListener(view -> {
                gallery.setCurrentItem(position);
                VisibilityAnimator.showViewWithAnim(gallery.getContext(), (RelativeLayout) gallery.getParent());
            });

            pagerThumbnails.addView(thumbView);
        }

        TextView numText = (TextView) viewLayout.findViewById(R.id.num);
        // The counter is one-based: position 0 of 12 photos shows "1/12".
        numText.setText((position + 1) + "/" + images.size());

        final ImageView imageView = (ImageView) viewLayout
                .findViewById(R.id.gallery_image);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The URL is the media base from the otpevents.media_url system property plus the photo's
        // original path. One full-size bitmap feeds both views, and the thumbnail is
        // centre-cropped from it.
        Glide.with(activity.getApplicationContext()).load(System.getProperty("otpevents.media_url", "https://events.example/") + images.get(position).getOriginalUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                imageView.setImageBitmap(resource);
                thumbView.setImageBitmap(resource);
            }
        });

        // Hides the gallery while its pages are built, but not once a thumbnail has opened it.
        if (!gallery.isShown())
            ((RelativeLayout) gallery.getParent()).setVisibility(View.GONE);

        container.addView(viewLayout);
        return viewLayout;
    }

    public void changeText() {

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
