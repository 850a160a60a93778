/*
 * Immutable set of relative padding values, either given in code for the four sides or read from
 * the TextFitButton XML attributes. A null field means the attribute was absent.
 */
package com.mobile.bizo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.mobile.bizo.applibrary.R;

public final class RelativePadding {
	
	public final Float all;
	public final Float left;
	public final Float top;
	public final Float right;
	public final Float bottom;
	
	public RelativePadding(float left, float top, float right, float bottom) {
		// Padding built in code has no shared value, so all is null.
		this(null, left, top, right, bottom);
	}

	private RelativePadding(Float all, Float left, Float top, Float right, Float bottom) {
		super();
		this.all = all;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public static RelativePadding fromAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextFitButton);
		RelativePadding padding = new RelativePadding(
				readFloat(array, R.styleable.TextFitButton_textRelPadding), 
				readFloat(array, R.styleable.TextFitButton_textRelPaddingLeft), 
				readFloat(array, R.styleable.TextFitButton_textRelPaddingTop), 
				readFloat(array, R.styleable.TextFitButton_textRelPaddingRight), 
				readFloat(array, R.styleable.TextFitButton_textRelPaddingBottom)
		);
		array.recycle();
		
		return padding;
	}
	
	private static Float readFloat(TypedArray array, int key) {
		// Checks hasValue first so an absent attribute yields null rather than 0, keeping an unset
		// value distinct from an explicit zero.
		return array.hasValue(key) ? array.getFloat(key, 0) : null;
	}
}
