/*
 * Image view that tints its drawable from a color state list, read from the tintColor attribute or
 * set in code. It picks the color again whenever the view's drawable state changes.
 */
package com.mobile.bizo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mobile.bizo.applibrary.R;

public class TintableImageView extends ImageView {
	private ColorStateList tintColor;
	
	public TintableImageView(Context context) {
		super(context);
	}

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readTintAttributes(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readTintAttributes(context, attrs, defStyle);
	}

	private void readTintAttributes(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is passed as the default style attribute, so a themed style can supply the
		// tint.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);
		tintColor = array.getColorStateList(R.styleable.TintableImageView_tintColor);
		array.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Only a stateful list is re-evaluated on a state change.
		if (tintColor != null && tintColor.isStateful())
			setColorFilter(tintColor.getColorForState(getDrawableState(), 0));
	}

	/**
	 *  Sets tint color to be applied to ImageView
	 */
	public void setColorFilter(ColorStateList tintColor) {
		this.tintColor = tintColor;
		// A state with no match in the list falls back to color 0.
		super.setColorFilter(tintColor.getColorForState(getDrawableState(), 0));
	}
}
