/*
 * Image view that pans and pinch-zooms its bitmap by editing a single Matrix and passing it to
 * setImageMatrix. setImageWithCallback records a region of the bitmap as fractions. initMatrix
 * runs when a bitmap is set and on every layout, and builds the first matrix so that the region is
 * centred and fitted in the view, but only while imageMatrix is null and the view and bitmap sizes
 * are both nonzero. Each gesture rebuilds the matrix from savedMatrix, clamps zoom between
 * minScale and maxScale, and keeps part of the image inside the middle half of the view. The
 * matrix is also saved in and restored from instance state.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {
    public enum Mode {
        NONE,
        DRAG,
        ZOOM
    };

    private float minScale;
    private float maxScale;
    /**
     * Set by setImageWithCallback; the next onDraw fires it once and clears it.
     */
    private FaceReadyCallback pendingCallback;

    /** the current scaling factor */
    private float currentScale;

    /** the original bitmap */
    private Bitmap bitmap;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Null until initMatrix has both sizes, and reset to null by setImageBitmap so that a new
     * bitmap gets a fresh fit; mapRect, mapPoints and getBitmapVisibleRelRect dereference it.
     */
    private Matrix imageMatrix;

    // temporary variables
    private Matrix savedMatrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    private Mode mode = Mode.NONE;
    /** touch point where dragging started */
    private PointF lastPoint = new PointF();
    /** middle point used for scaling */
    private PointF midPoint = new PointF();
    private float startDistance = 1;

    private boolean touchEnabled = true;

    public ZoomableImageView(final Context context) {
        super(context);
    }

    public ZoomableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public RectF getBitmapVisibleRelRect() {
        // Maps the view's corners back through the inverse and divides by the bitmap size; an
        // identity matrix with a 200x200 view over a 400x400 bitmap gives about
        // (0,0)-(0.4975,0.4975).
        imageMatrix.invert(this.inverseMatrix);

        float[] f = new float[] { 0, 0, this.getWidth() - 1, this.getHeight() - 1 };
        this.inverseMatrix.mapPoints(f);

        return new RectF(f[0] / this.bitmapWidth, f[1] / this.bitmapHeight,
                f[2] / this.bitmapWidth, f[3] / this.bitmapHeight);
    }

    public final RectF mapRect(final RectF rect) {
        float[] f = new float[] {
                rect.left, rect.top,
                rect.right, rect.bottom};

        imageMatrix.mapPoints(f);

        return new RectF(f[0], f[1], f[2], f[3]);
    }

    public final PointF[] mapPoints(final PointF[] points) {
        return AdManager.transformPoints(points, imageMatrix);
    }

    public Mode getMoveMode() {
        return this.mode;
    }

    protected Matrix getInvertMatrix() {
        // Returns the shared inverseMatrix, which later calls refill, so a kept reference changes
        // under the caller.
        imageMatrix.invert(this.inverseMatrix);
        return this.inverseMatrix;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // The saved matrix is applied only when a matrix already exists for the current
            // bitmap; otherwise the fit from initMatrix stands.
            if (this.imageMatrix != null && bundle.containsKey("matrix_save")) {
                this.imageMatrix = new Matrix();
                this.imageMatrix.setValues(bundle.getFloatArray("matrix_save"));
                this.updateCurrentScale();
                this.setImageMatrix(this.imageMatrix);
            }

            super.onRestoreInstanceState(bundle.getParcelable("ZoomableImageView_save"));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ZoomableImageView_save", super.onSaveInstanceState());

        if (this.imageMatrix != null) {
            // matrixValues is the shared 9-slot buffer that updateCurrentScale and onTouchEvent
            // also use.
            this.imageMatrix.getValues(this.matrixValues);
            bundle.putFloatArray("matrix_save", this.matrixValues);
        }

        return bundle;
    }

    private void updateCurrentScale() {
        this.imageMatrix.invert(this.inverseMatrix);

        this.imageMatrix.getValues(this.matrixValues);
        // MSCALE_X equals the zoom because every change here is a uniform scale or a translation.
        this.currentScale = this.matrixValues[Matrix.MSCALE_X];
    }

    private void initMatrix() {
        int width = this.getWidth();
        int height = this.getHeight();

        if (this.bitmapWidth != 0 && this.bitmapHeight != 0 &&
                width != 0 && height != 0) {

            // relativeRect holds fractions, so its pixel size is width() times bitmapWidth; taking
            // the smaller ratio fits the region. A 0.5x0.5 region of a 1000x800 bitmap in a
            // 500x600 view gives min(1.0, 1.5) = 1.0.
            float scaleByWidth = width / (this.relativeRect.width() * this.bitmapWidth);
            float scaleByHeight = height / (this.relativeRect.height() * this.bitmapHeight);
            this.currentScale = Math.min(scaleByWidth, scaleByHeight);

            // minScale fits the whole bitmap, and maxScale is at least 5 and at least twice the
            // fitted scale; both are recomputed on every layout, even when the matrix is kept.
            this.minScale = Math.min((float) width / (float) this.bitmapWidth, (float) height / (float) this.bitmapHeight);
            this.maxScale = Math.max(this.currentScale * 2, 5.0f);

            if (this.imageMatrix == null) {
                this.imageMatrix = new Matrix();
                this.imageMatrix.postScale(this.currentScale, this.currentScale, 0, 0);
                // Places the scaled region centre at the view centre: for the example above, the
                // centre (250, 200) gives xShift 250 - 250 = 0 and yShift 300 - 200 = 100.
                float xShift = ((float)width / 2.0f) - (this.currentScale * (this.relativeRect.left + (this.relativeRect.width() / 2.0f)) * this.bitmapWidth);
                float yShift = ((float)height / 2.0f) - (this.currentScale * (this.relativeRect.top +(this.relativeRect.height() / 2.0f)) * this.bitmapHeight);
                this.imageMatrix.postTranslate(xShift, yShift);

                this.updateCurrentScale();
                this.setImageMatrix(this.imageMatrix);
            }
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        this.bitmap = bitmap;
        // With a null bitmap the old sizes stay, but touches stop because onTouchEvent checks
        // bitmap.
        this.imageMatrix = null;

        if (bitmap != null) {
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();

            this.initMatrix();
        }
    }

    private float[] matrixValues = new float[9];
    private RectF relativeRect = new RectF(0, 0, 1, 1);

    public final void setImageWithCallback(Bitmap image, final RectF rect,
            final FaceReadyCallback callback) {

        if (rect != null) {
            // Converts pixels to fractions of the image, so left 100 on a 400-wide image becomes
            // 0.25; a null rect keeps the previous relativeRect.
            this.relativeRect.set(
                    rect.left / image.getWidth(), rect.top / image.getHeight(),
                    rect.right / image.getWidth(), rect.bottom / image.getHeight());
        }

        this.pendingCallback = callback;

        this.setImageBitmap(image);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        // Runs once, after the first draw that follows, so the image has been drawn before the
        // callback fires.
        if (this.pendingCallback != null) {
            this.pendingCallback.onFaceReady();
            this.pendingCallback = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // Runs on every layout but builds a matrix only while none exists, so the user's zoom
        // survives relayouts.
        this.initMatrix();
    }

    /** Determine the space between the first two fingers */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float[] pointBuffer = new float[4];

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null || !this.touchEnabled) {
            return super.onTouchEvent(event);
        }

        // ACTION_MASK strips the pointer-index bits so that multi-touch actions match these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Each move resets to this snapshot and applies the total offset from lastPoint
            // instead of adding per-event deltas.
            this.savedMatrix.set(this.imageMatrix);
            this.lastPoint.set(event.getX(), event.getY());
            this.mode = Mode.DRAG;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            this.startDistance = spacing(event);

            // Fingers closer than 10 px start no zoom, which also keeps startDistance well above
            // zero for the division below.
            if (this.startDistance > 10f) { // if two fingers touch
                this.savedMatrix.set(this.imageMatrix);
                this.midPoint.set((event.getX(0) + event.getX(1))/2, (event.getY(0) + event.getY(1))/2);
                this.mode = Mode.ZOOM;
            }
            break;

        // When one of two fingers lifts, panning restarts from the remaining finger (index 1 if
        // finger 0 lifted, otherwise 0) with a fresh snapshot, so the image does not jump.
        case MotionEvent.ACTION_POINTER_UP:
            this.savedMatrix.set(this.imageMatrix);

            int index = 0;

            if (event.getActionIndex() == 0) {
                index = 1;
            }

            this.lastPoint.set(event.getX(index), event.getY(index));

            this.mode = Mode.DRAG;
            break;

        case MotionEvent.ACTION_MOVE:
            if (this.mode == Mode.DRAG) {
                this.imageMatrix.set(this.savedMatrix);

                this.imageMatrix.postTranslate(
                        event.getX() - this.lastPoint.x,
                        event.getY() - this.lastPoint.y);
            } else if (this.mode == Mode.ZOOM) {
                float newDistance = spacing(event);
                if (newDistance > 10f) {
                    this.imageMatrix.set(this.savedMatrix);

                    float scale = newDistance / this.startDistance;

                    // keep the resulting scale between minScale and maxScale
                    this.imageMatrix.getValues(this.matrixValues);
                    // Clamps the factor so the result lands on the limit: with an old scale of 2,
                    // maxScale 5 and a pinch of 3, the result would be 6, so scale becomes 2.5.
                    float oldScale = this.matrixValues[Matrix.MSCALE_X];
                    float newScale = oldScale * scale;
                    if (newScale < this.minScale) {
                        scale = this.minScale / oldScale;
                    } else if (newScale > this.maxScale) {
                        scale = this.maxScale / oldScale;
                    }
                    this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                }
            }

            this.imageMatrix.mapPoints(this.pointBuffer, new float[] {
                    0, 0, bitmapWidth - 1, bitmapHeight - 1 });

            // An image whose left edge passes three quarters of the width, or whose right edge
            // falls short of a quarter, is shifted back to that line; in a 400-wide view a left
            // edge at 350 moves by -50. The vertical check works the same way.
            if (this.pointBuffer[0] > (getWidth() * 3 / 4)) {
                this.imageMatrix.postTranslate(
                        (getWidth() * 3 / 4) - this.pointBuffer[0],
                        0);
            } else if (this.pointBuffer[2] < (getWidth() / 4)) {
                this.imageMatrix.postTranslate(
                        (getWidth() / 4) - this.pointBuffer[2],
                        0);
            }

            if (this.pointBuffer[1] > (getHeight() * 3 / 4)) {
                this.imageMatrix.postTranslate(
                        0,
                        (getHeight() * 3 / 4) - this.pointBuffer[1]);
            } else if (this.pointBuffer[3] < (getHeight() / 4)) {
                this.imageMatrix.postTranslate(
                        0,
                        (getHeight() / 4) - this.pointBuffer[3]);
            }

            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            this.mode = Mode.NONE;
            break;
        }

        // Once a bitmap is set and touch is enabled, every event returns true, so this view
        // receives the whole gesture.
        this.setImageMatrix(this.imageMatrix);
        return true; // indicate event was handled
    }
}
