/*
 * A Glide bitmap transformation that draws the source through a zero-saturation colour matrix onto
 * a bitmap of the same size and config, taken from the pool when possible.
 */
package com.quadazo.otpevents.ui.customviews.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Makes a grey copy of an image by drawing it with zero colour saturation.
 */
public class GrayscaleTransformation extends BitmapTransformation {

	public GrayscaleTransformation(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();

		// getConfig can return null, so ARGB_8888 is used in that case, and the pool lookup and
		// allocation always get a config.
		Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap result = pool.get(width, height, config);
		if (result == null) {
			result = Bitmap.createBitmap(width, height, config);
		}

		ColorMatrix saturation = new ColorMatrix();
		saturation.setSaturation(0f);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(saturation));

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(toTransform, 0, 0, paint);
		return result;
	}

	@Override
	public String getId() {
		// Glide puts this id into its cache key; the class name is the same for every instance.
		return getClass().getName();
	}
}
