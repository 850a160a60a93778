/*
 * ImageView that keeps the drawable's aspect ratio by deriving its height from the width it is
 * given, capped at the height from the spec.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GalleryItemImageView extends ImageView {
	public GalleryItemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GalleryItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryItemImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Drawable drawable = getDrawable();
		if (drawable != null) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: a width of 300 and a 400×600 drawable give 300*600/400 = 450, rounded up.
			int ratioHeightToWidth = (int) Math.ceil(((float) width * (float) drawable.getIntrinsicHeight()) / ((float) drawable.getIntrinsicWidth()));
			setMeasuredDimension(width, Math.min(MeasureSpec.getSize(heightMeasureSpec), ratioHeightToWidth));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
