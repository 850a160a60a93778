package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's text-fit button, as an AutoSizeText that a TextSizeSync can keep in step.
 */
public class TextFitButton extends com.mobile.bizo.widget.TextFitButton implements AutoSizeText {
    /**
     * Adds no behaviour; the three constructors pass through, so the view can be inflated from
     * XML.
     */
    public TextFitButton(Context context) {
        super(context);
    }

    public TextFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFitButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
