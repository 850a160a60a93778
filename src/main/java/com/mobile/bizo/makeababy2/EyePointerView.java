/*
 * Shows an eye marker with a corner handle that the user drags to move the marker or to resize it.
 * Position and size live only in imageMatrix, which holds translation and scale only.
 * getCurrentPosRect reads the eye rectangle from that matrix, and getCurrentSizeRect places the
 * handle next to it through a PositionCalculator. A touch down on the eye starts MOVE, and a touch
 * down on the handle starts SCALE. Each move event reapplies the change to the matrix saved at
 * touch down, so changes never accumulate. The matrix comes from setEyeRect, from restored state,
 * or from onDraw; getEyeRectWithin maps the result into another rectangle.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EyePointerView extends View {
	/**
	 * The plain and moving eye images and the plain and scaling handle images; setMode picks which
	 * of each pair is current.
	 */
	private Bitmap eyeBitmap;
	private Bitmap eyeMoveBitmap;
	private Bitmap handleBitmap;
	private Bitmap handleScaleBitmap;

	private Bitmap currentEyeBitmap;
	private Bitmap currentHandleBitmap;

	private enum Mode {
		MOVE, SCALE, NONE
	}

	private Matrix imageMatrix;
	/**
	 * Copy of imageMatrix taken at touch down; every move event starts again from it.
	 */
	private Matrix savedMatrix = new Matrix();
	private Mode mode = Mode.NONE;
	private PointF touchDownPoint = new PointF();
	/**
	 * The eye rectangle expressed relative to the touch-down point; it is used to clamp dragging.
	 */
	private RectF dragOffsetRect = new RectF();

	/**
	 * Scratch array reused for the nine matrix values, which avoids allocating on every touch
	 * event.
	 */
	private float [] matrixValues = new float[9];

	private RectF eyeRect = new RectF();
	private RectF sizeRect = new RectF();
	private PointF sizeCorner = new PointF();

	/**
	 * Handle placement used by default and whenever setEyeScaleSizeSetter receives null.
	 */
	private PositionCalculator defaultSizeSetter = new TopRightPositioner(this);
	private PositionCalculator eyeScaleSizeSetter = defaultSizeSetter;

	/**
	 * Fractions of the view width and height where onDraw places the eye when it first builds the
	 * matrix.
	 */
	private PointF initialPosition = new PointF();

	private boolean needsMatrixInit = true;

	public EyePointerView(Context context) {
		super(context);
		loadBitmaps();
	}

	public EyePointerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public EyePointerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadBitmaps();
	}

	public final void setEyeRect(RectF rect) {
		// create matrix to scale eye to rect
		imageMatrix = new Matrix();
		// The scale maps the eye bitmap onto the rectangle size. Example: a 360 px bitmap and a
		// 180 px wide rectangle give an X scale of 0.5. The constructors have already loaded
		// eyeBitmap.
		imageMatrix.postScale(rect.width() / eyeBitmap.getWidth(), rect.height() / eyeBitmap.getHeight());
		imageMatrix.postTranslate(rect.left, rect.top);

		needsMatrixInit = false;
		this.invalidate();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only Bundles are handled, and super gets the nested state. Restoring the matrix clears
		// needsMatrixInit so that onDraw keeps the restored placement.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			if(bundle.containsKey("matrix_save")) {
				imageMatrix = new Matrix();
				imageMatrix.setValues(bundle.getFloatArray("matrix_save"));
				needsMatrixInit = false;
				loadBitmaps();
			}

			super.onRestoreInstanceState(bundle.getParcelable("instance_state_save"));
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();

		bundle.putParcelable("instance_state_save", super.onSaveInstanceState());
		if(imageMatrix != null) {
			imageMatrix.getValues(matrixValues);
			bundle.putFloatArray("matrix_save", matrixValues);
		}
		return bundle;
	}

	private void loadBitmaps() {
		// load bitmaps
		int h = getResources().getDisplayMetrics().widthPixels/3;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.eye_big_nonmove);
		eyeBitmap = Bitmap.createScaledBitmap(bmp, h, h, true);
		bmp.recycle();
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.eye_big_move);
		eyeMoveBitmap = Bitmap.createScaledBitmap(bmp, h, h, true);
		bmp.recycle();
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.handle);
		h = h/3;
		handleBitmap = Bitmap.createScaledBitmap(bmp, h, h, true);
		bmp.recycle();
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.handle_scale);
		handleScaleBitmap = Bitmap.createScaledBitmap(bmp, h, h, true);
		bmp.recycle();

		currentEyeBitmap = eyeBitmap;
		currentHandleBitmap = handleBitmap;
	}

	public final RectF getEyeRectWithin(RectF rectIn) {

		// get eye current rect
		RectF eyePos = new RectF(getCurrentPosRect());
		// Width and height are read before left and top change, because RectF derives them from
		// those edges.
		float eyeWidth = eyePos.width();
		float eyeHeight = eyePos.height();

		// scale it to rectIn
		eyePos.left = rectIn.left + eyePos.left / (float)getWidth() * rectIn.width();
		eyePos.top = rectIn.top + eyePos.top / (float)getHeight() * rectIn.height();
		eyePos.right = eyePos.left + eyeWidth / (float)getWidth() * rectIn.width();
		eyePos.bottom = eyePos.top + eyeHeight / (float)getHeight() * rectIn.height();

		return eyePos;
	}

	private RectF getCurrentPosRect() {
			// Indices 2 and 5 are the translation and 0 and 4 the scale, which holds because the
			// matrix is never rotated or skewed. The shared eyeRect is returned, and the next call
			// overwrites it.
			imageMatrix.getValues(matrixValues);
			eyeRect.left = matrixValues[2];
			eyeRect.top = matrixValues[5];
			eyeRect.right = eyeRect.left + currentEyeBitmap.getWidth() * matrixValues[0];
			eyeRect.bottom = eyeRect.top + currentEyeBitmap.getHeight() * matrixValues[4];

		return eyeRect;
	}

	public void setEyeScaleSizeSetter(PositionCalculator eyeScaleSizeSetter) {
		this.eyeScaleSizeSetter = (eyeScaleSizeSetter == null ? defaultSizeSetter : eyeScaleSizeSetter);
		postInvalidate();
	}

	private RectF getCurrentSizeRect() {
		// compute square top-right position
		PositionCalculator sizeSetter = eyeScaleSizeSetter;
		RectF currentPosRect = getCurrentPosRect();
		currentHandleBitmap.getWidth();
		// The calculator writes the handle's top-left corner into sizeCorner from the eye
		// rectangle and the handle height. The handle rectangle gets the handle bitmap's size, and
		// the shared sizeRect is overwritten on each call.
		sizeSetter.computePosition(currentPosRect, currentHandleBitmap.getHeight(), sizeCorner);
		sizeRect.left = sizeCorner.x;
		sizeRect.top = sizeCorner.y;
		sizeRect.right = sizeRect.left + currentHandleBitmap.getWidth();
		sizeRect.bottom = sizeRect.top + currentHandleBitmap.getHeight();

		return sizeRect;
	}

	/**
	 * MOVE switches to the moving eye image, SCALE switches to the scaling handle, and NONE
	 * restores both plain images.
	 */
	private void setMode(Mode m) {
		switch(m) {
			case SCALE:
				currentEyeBitmap = eyeBitmap;
				currentHandleBitmap = handleScaleBitmap;
				break;
			case MOVE:
				currentEyeBitmap = eyeMoveBitmap;
				currentHandleBitmap = handleBitmap;
				break;
			case NONE:
				currentEyeBitmap = eyeBitmap;
				currentHandleBitmap = handleBitmap;
				break;
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		int w = getWidth();
		int h = getHeight();

		// Nothing is drawn before layout gives the view a size.
		if(currentEyeBitmap != null && currentHandleBitmap != null && w > 0 && h > 0) {
			// initialize matrix and all
			if(imageMatrix == null || needsMatrixInit) {
				// This matrix only translates, so the eye is drawn at its bitmap size until
				// setEyeRect or a scale gesture changes it.
				imageMatrix = new Matrix();

				imageMatrix.postTranslate(initialPosition.x * getWidth(),initialPosition.y*getHeight());
				needsMatrixInit = false;
			}

			c.drawBitmap(currentEyeBitmap, imageMatrix, null);

			// compute square top-right position
			c.drawBitmap(currentHandleBitmap, null,  getCurrentSizeRect(), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (currentEyeBitmap == null)
			return super.onTouchEvent(e);

		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				float x = e.getX();
				float y = e.getY();
				// The eye is tested first, so a touch where the eye and handle overlap starts
				// MOVE.
				mode = getCurrentPosRect().contains(x, y) ? Mode.MOVE :
					getCurrentSizeRect().contains(x, y) ? Mode.SCALE :
					Mode.NONE;


				if (mode != Mode.NONE) {
					savedMatrix.set(imageMatrix);
					touchDownPoint.set(e.getX(), e.getY());
					dragOffsetRect.set(getCurrentPosRect());
					// Example: an eye spanning 100..200 and a touch at 150 give an offset
					// rectangle of -50..50.
					dragOffsetRect.offset(-touchDownPoint.x, -touchDownPoint.y);
					setMode(mode);
				} else {
					// Touches off both the eye and the handle get the default handling and its
					// return value.
					return super.onTouchEvent(e);
				}


				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mode != Mode.NONE) {
					mode = Mode.NONE;
					setMode(mode);

				} else {
					return super.onTouchEvent(e);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == Mode.MOVE) {
					imageMatrix.set(savedMatrix);

					// keep the eye inside the view bounds
					float dx = Math.min(getWidth() - dragOffsetRect.right, Math.max(-dragOffsetRect.left, e.getX())) - touchDownPoint.x;
					float dy = Math.min(getHeight() - dragOffsetRect.bottom, Math.max(-dragOffsetRect.top, e.getY())) - touchDownPoint.y;

					imageMatrix.postTranslate(dx, dy);

				} else if (mode == Mode.SCALE) {
					imageMatrix.set(savedMatrix);

					RectF eyeRect = getCurrentPosRect();

					PointF delta = new PointF();

					PointF touchDown = touchDownPoint;

					float x1 = e.getX();
					float y1 = e.getY();

					// get scale difference
					float mx = x1 - touchDown.x;
					float my = y1 - touchDown.y;

					// Finger travel divided by twice the handle size becomes a change in scale.
					// Example: a 120 px handle dragged 240 px right adds 1.0 to the X scale.
					delta.set(mx / (float)currentHandleBitmap.getWidth() / 2f, my / (float)currentHandleBitmap.getHeight() / 2f);

					imageMatrix.getValues(matrixValues);

					// original scale
					float originalScaleX = matrixValues[0];
					float originalScaleY = matrixValues[4];

					float newScaleX = Math.max(0.1f, originalScaleX + delta.x);
					// Y scale is reduced by delta.y, so dragging up enlarges it. Both scales are
					// floored at 0.1.
					float newScaleY = Math.max(0.1f, originalScaleY - delta.y);

					// scale around the eye center
					imageMatrix.postScale(newScaleX / originalScaleX, newScaleY / originalScaleY, eyeRect.centerX(), eyeRect.centerY());


				} else {
					return super.onTouchEvent(e);
				}

				break;
			default:
				return super.onTouchEvent(e);
		}

		// Handled events redraw the view and report that they consumed the event.
		invalidate();

		return true;
	}

}
