package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * A marker drawn centred on its position. It is as large as the image area, so positions are in
 * that area's coordinates.
 */
public class PointerView extends View {
	private Bitmap normalBitmap;
	private Bitmap activeBitmap;
	private boolean active;
	private RectF position;

	public PointerView(Context context) {
		super(context);
	}

	public void setBitmaps(Bitmap normalBitmap, Bitmap activeBitmap) {
		this.normalBitmap = normalBitmap;
		this.activeBitmap = activeBitmap;
		invalidate();
	}

	/**
	 * Centres the marker at x, y.
	 */
	public void setPosition(float x, float y) {
		// Sized from the normal bitmap, so setBitmaps must come first or this throws.
		float halfWidth = normalBitmap.getWidth() / 2f;
		float halfHeight = normalBitmap.getHeight() / 2f;
		// Example: a 40x20 bitmap at (100, 50) gives the rect from 80, 40 to 120, 60.
		position = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
		invalidate();
	}

	/**
	 * Null until the marker is placed.
	 */
	public RectF getCurrentPosRect() {
		return position;
	}

	/**
	 * An active marker, one being dragged, shows the active bitmap.
	 */
	void setActive(boolean active) {
		this.active = active;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (position != null) {
			// The active bitmap is drawn at the same top-left, so it needs the normal one's size
			// to stay centred.
			canvas.drawBitmap(active ? activeBitmap : normalBitmap, position.left, position.top, null);
		}
	}
}
