/*
 * Text view that reruns a fit through g whenever its text or size changes, unless its size has
 * been locked. Each fit passes the size limit, line limit, height-only flag and listener. Unlike
 * the buttons it has no relative padding, and it allows up to 100 lines by default.
 */
package com.mobile.bizo.widget;

import com.mobile.bizo.makeababy2.TextSizeListener;
import android.content.Context;
import android.support.graphics.drawable.g;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextFitTextView extends TextView {

	private float maxSize = 50f;
	private int maxLines = 100;
	private boolean sizeLocked;
	private boolean fitOnlyHeight = false;
	
	private TextSizeListener textSizeListener;
	
	public TextFitTextView(Context context) {
		super(context);
	}

	public TextFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Sets the maximum text size
	 */
	public void setMaxSize(float maxSize) {
		this.maxSize = maxSize;
	}
	
	public void setOnTextSizeChangedListener(TextSizeListener sizeListener) {
		textSizeListener = sizeListener;
	}

	@Override
	public void setMaxLines(int maxLines) {
		// Stored for the next fit only; the base class limit is left unchanged.
		this.maxLines = maxLines;
	}
	
	public void setFitOnlyHeight(boolean fitOnlyHeight) {
		this.fitOnlyHeight = fitOnlyHeight;
	}
	
	public void setSizeLocked(boolean sizeLocked) {
		this.sizeLocked = sizeLocked;
	}
	
	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		autoFit();
		super.onTextChanged(text, start, before, after);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		autoFit();
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	private void autoFit() {
		// While locked, text and size changes leave the current text size as it is.
		if(!sizeLocked) {
			g.fitTextSize(this, null, null, maxSize, maxLines, fitOnlyHeight, textSizeListener);			
		}
	}
}
