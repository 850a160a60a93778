/*
 * Draws up to three bitmaps into fixed regions: the left third is split into a top half for side
 * and a bottom half for other, and the right two thirds hold main. Each bitmap is scaled to fit
 * inside its region and centred there.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the child large on the right and the two parents stacked on its left, each kept to its
 * proportions; a missing or recycled bitmap leaves its place empty.
 */
public class ResultImageView extends View {
	private Bitmap main;
	private Bitmap side;
	private Bitmap other;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ResultImageView(Context context) {
		super(context);
	}

	public ResultImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImages(Bitmap main, Bitmap side, Bitmap other) {
		this.main = main;
		this.side = side;
		this.other = other;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Integer division, e.g. width 1000 gives a column of 333, so main gets x 333 to 1000.
		int column = width / 3;
		draw(canvas, side, new RectF(0, 0, column, height / 2f));
		draw(canvas, other, new RectF(0, height / 2f, column, height));
		draw(canvas, main, new RectF(column, 0, width, height));
	}

	private void draw(Canvas canvas, Bitmap bitmap, RectF area) {
		// Drawing a recycled bitmap throws, and an empty area, as before layout, has nothing to
		// draw into.
		if (bitmap == null || bitmap.isRecycled() || area.isEmpty()) {
			return;
		}
		// The smaller ratio keeps the whole bitmap inside the area, e.g. area 333 x 400 and bitmap
		// 600 x 600: scale 0.555, drawn 333 x 333 with 33.5 px free above and below.
		float scale = Math.min(area.width() / bitmap.getWidth(), area.height() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		RectF target = new RectF(area.centerX() - w / 2, area.centerY() - h / 2, area.centerX() + w / 2, area.centerY() + h / 2);
		// A null source rect takes the whole bitmap; the paint's filter flag smooths the scaling.
		canvas.drawBitmap(bitmap, (Rect) null, target, paint);
	}
}
