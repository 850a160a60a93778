/*
 * Toggle-button counterpart of TextFitButton without the icon. Each text or size change reruns the
 * fit through g with the stored size limit, a default of one line and the listener. Relative
 * padding is loaded from XML only by the constructors that take attributes. It is passed to g on
 * each size change before the fit.
 */
package com.mobile.bizo.widget;

import com.mobile.bizo.makeababy2.TextSizeListener;
import android.content.Context;
import android.support.graphics.drawable.g;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class TextFitToggleButton extends ToggleButton {

	private float maxSize = 50f;
	private int maxLines = 1;

	private RelativePadding relPadding;
	private TextSizeListener textSizeListener;
	
	public TextFitToggleButton(Context context) {
		super(context);
	}

	public TextFitToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadRelPadding(context, attrs);
	}

	public TextFitToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
		// The padding for the new size is handed over before the fit runs.
		g.setRelativePadding(this, w, h, relPadding);
		autoFit();
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	private void autoFit() {
		g.fitTextSize(this, maxSize, maxLines, textSizeListener);
	}	
}
