/*
 * Button that reruns a fit through g whenever its text or size changes, passing its size limit,
 * line limit, listener and relative padding. It can also draw a bitmap icon over its normal
 * content. The padding comes from XML in the constructors that take attributes and is passed to g
 * before the fit on each size change. The icon, its fractional bounds, its scale type and a shared
 * Paint are set separately and combined in onDraw, which reuses the same rectangles and matrix on
 * every frame.
 */
package com.mobile.bizo.widget;

import com.mobile.bizo.makeababy2.TextSizeListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.graphics.drawable.g;
import android.util.AttributeSet;
import android.widget.Button;

public class TextFitButton extends Button {

	private float maxSize = 50f;
	private int maxLines = 1;

	private RelativePadding relPadding;
	private TextSizeListener textSizeListener;
	
	public TextFitButton(Context context) {
		super(context);
	}

	public TextFitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadRelPadding(context, attrs);
	}

	public TextFitButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadRelPadding(context, attrs);
	}
    
	private void loadRelPadding(Context context, AttributeSet attrs) {
    	relPadding = RelativePadding.fromAttributes(context, attrs);
    }
	
	/**
	 * Sets the maximum text size
	 */
	public void setMaxSize(float maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public void setMaxLines(int maxLines) {
		// Only records the limit for the next fit; the base class method is not called.
		this.maxLines = maxLines;
	}
	
	public void setRelPadding(RelativePadding newPadding) {
		relPadding = newPadding;
		
		// Before the first layout the size is zero, so the new padding waits for onSizeChanged.
		int w = getWidth(), h = getHeight();
		if(w > 0 && h > 0) {
			g.setRelativePadding(this, w, h, relPadding);
			autoFit();			
		}
	}
	
	public void setOnTextSizeChangedListener(TextSizeListener sizeListener) {
		textSizeListener = sizeListener;
	}
	
	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		autoFit();
		super.onTextChanged(text, start, before, after);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Padding for the new size is passed to g before the fit runs.
		g.setRelativePadding(this, w, h, relPadding);
		autoFit();
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	private void autoFit() {
		g.fitTextSize(this, maxSize, maxLines, textSizeListener);
	}	

	private Bitmap icon;
	private RectF iconBounds;
	private ScaleToFit iconScaleType;
	private Matrix iconMatrix = new Matrix();
	private RectF srcRect = new RectF();
	private RectF dstRect = new RectF();
	
	private Paint paint = new Paint();
	
	public final void setIcon(Bitmap icon, RectF bounds, ScaleToFit scaleType) {
		this.icon = icon;
		this.iconBounds = bounds;
		this.iconScaleType = scaleType;
		invalidate();
	}
	
	public void setIconColorFilter(ColorMatrix colorMatrix) {
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// No icon is drawn until setIcon has supplied all three values.
		if(icon == null || iconBounds == null || iconScaleType == null) {
			return;
		}
		
		srcRect.set(0, 0, icon.getWidth(), icon.getHeight());
		// On a 200x100 view with bounds 0.025, 0.1, 0.775, 0.1 the box runs from 5,10 to 45,90.
		// With CENTER, a 64x64 icon is scaled by 0.625 to 40x40 and centered at y 30 to 70.
		dstRect.set((int)(iconBounds.left * getWidth()), (int)(iconBounds.top * getHeight()), (int)((1f - iconBounds.right) * getWidth()), (int)((1f - iconBounds.bottom) * getHeight()));
		iconMatrix.setRectToRect(srcRect, dstRect, iconScaleType);
		
		paint.setAntiAlias(true);
		// Drawn after super.onDraw, so the icon sits on top of the background and text.
		canvas.drawBitmap(icon, iconMatrix, paint);
	}
}
