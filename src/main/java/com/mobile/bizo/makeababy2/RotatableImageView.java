/*
 * Shows a chosen region of its bitmap scaled to fit and centred in the view, optionally rotated
 * about the view centre, by building its own image matrix. visibleRect holds the region as
 * fractions of the bitmap size. drawMatrix is built lazily and cleared whenever the bitmap or the
 * angle changes, so later layout passes reuse the cached matrix.
 */
package com.mobile.bizo.makeababy2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatableImageView extends ImageView {
	private float scale;
	private int bitmapWidth, bitmapHeight;
	private Matrix drawMatrix;
	/**
	 * Fractions of the bitmap width and height; the default covers the whole bitmap.
	 */
	private RectF visibleRect = new RectF(0, 0, 1, 1);
	private float rotateAngle;
	private TextSizeListener onDrawListener;

	public RotatableImageView(Context context) {
		super(context);
	}

	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotatableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TextSizeListener getOnDrawListener() {
		return onDrawListener;
	}

	public void setOnDrawListener(TextSizeListener onDrawListener) {
		this.onDrawListener = onDrawListener;
	}

	/**
	 * Shows the given region of the bitmap, in its pixels, fitted and centred in the view.
	 */
	public void setImageRegion(Bitmap bitmap, RectF region) {
		// Example: an 800 px wide bitmap with a region left edge of 200 stores 0.25. The region is
		// set before setImageBitmap because that call rebuilds the matrix from it.
		visibleRect.set(region.left / bitmap.getWidth(), region.top / bitmap.getHeight(),
				region.right / bitmap.getWidth(), region.bottom / bitmap.getHeight());
		setImageBitmap(bitmap);
	}

	/**
	 * Turns the shown region by the angle, in degrees, about the view's centre.
	 */
	public void setRotateAngle(float angle) {
		rotateAngle = angle;
		// Clearing the cache forces updateImageMatrix to rebuild the matrix with the new angle.
		drawMatrix = null;
		updateImageMatrix();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		drawMatrix = null;
		if (bm != null) {
			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight();
			updateImageMatrix();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs after each layout but builds a matrix only when none is cached, such as when the
		// bitmap arrived before the view had a size.
		updateImageMatrix();
	}

	private void updateImageMatrix() {
		int width = getWidth();
		int height = getHeight();

		// Returns without building while any size is unknown; drawMatrix stays null, so the next
		// call retries.
		if (bitmapWidth == 0 || bitmapHeight == 0 || width == 0 || height == 0) {
			return;
		}

		float scaleX = width / (bitmapWidth * visibleRect.width());
		float scaleY = height / (bitmapHeight * visibleRect.height());

		// The smaller factor makes the region fit both ways. Example: a 1000×500 view and a
		// 400×400 region give 2.5 and 1.25, so the scale is 1.25.
		scale = Math.min(scaleX, scaleY);

		float scaleDown = Math.min((float)width / bitmapWidth, (float)height / bitmapHeight);
		float scaleUp = Math.max(scale * 2f, 5f);


		if (drawMatrix == null) {
			drawMatrix = new Matrix();

			drawMatrix.postScale(scale, scale, 0, 0);

			// Translates so the centre of visibleRect lands on the view centre. Example: view 1000
			// wide, scale 2, bitmap 400 wide, full rect: 500 - 2*0.5*400 = 100.
			float centerX = (width / 2f - scale * (visibleRect.left + visibleRect.width() / 2f) * bitmapWidth);
			float centerY = (height / 2f - scale * (visibleRect.top + visibleRect.height() / 2f) * bitmapHeight);

			drawMatrix.postTranslate(centerX, centerY);
			// Rotation is applied after scaling and centring, about the view centre, so the
			// centred region turns in place.
			drawMatrix.postRotate(rotateAngle, width / 2f, height / 2f);

			setImageMatrix(drawMatrix);
		}
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
