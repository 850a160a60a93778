/*
 * Reads the optional text-size and shadow settings of the TextFitButton styleable into nullable
 * Floats. An attribute missing from the XML stays null, so callers can tell it apart from an
 * explicit 0.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class TextFitAttributes {

    public final Float baseSize;
    public final Float shadowRadius;
    public final Float shadowDx;
    public final Float shadowDy;
    public final Float shadowColor;

    private TextFitAttributes(Float baseSize, Float shadowRadius, Float shadowDx, Float shadowDy, Float shadowColor) {
        this.baseSize = baseSize;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;
    }

    public static TextFitAttributes fromAttributes(Context context, AttributeSet attrs) {
        TypedArray array;
        array = context.obtainStyledAttributes(attrs, R.styleable.TextFitButton);
        // Styleable indices map in this order: 0 is base size, 2 is shadow radius, 4 is shadow dx,
        // 3 is shadow dy and 1 is shadow color.
        TextFitAttributes attributes = new TextFitAttributes(readFloat(array, 0), readFloat(array, 2), readFloat(array, 4), readFloat(array, 3), readFloat(array, 1));
        // The TypedArray is recycled only after every value has been read into boxed Floats.
        array.recycle();
        return attributes;
    }

    private static Float readFloat(TypedArray array, int index) {
        return array.hasValue(index) ? Float.valueOf(array.getFloat(index, 0.0F)) : null;
    }

}
