/*
 * Refits run only from onTextChanged and onSizeChanged, each time before the superclass handler.
 * setMaxSize, setMaxLines and the listener setter only store values that the next refit reads, so
 * changing them alone does not resize the text already shown.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.support.graphics.drawable.g;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that refits its text size through g.fitTextSize whenever its text or size changes, capped by
 * maxSize and maxLines.
 */
public class TextFitTextView extends TextView implements AutoSizeText {
    /**
     * Defaults used by fitText until a setter replaces them; the setMaxLines override does not
     * call super, so TextView's own line limit is not changed by it.
     */
    private float maxSize = 50;
    private int maxLines = 100;

    private TextSizeListener textSizeListener;

    public TextFitTextView(Context context) {
        super(context);
    }

    public TextFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxSize(float maxSizePx) {
        maxSize = maxSizePx;
    }

    @Override
    public void setOnTextSizeChangedListener(TextSizeListener textSizeListener) {
        this.textSizeListener = textSizeListener;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        fitText();
        super.onTextChanged(text, start, before, after);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fitText();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void fitText() {
        g.fitTextSize(this, maxSize, maxLines, textSizeListener);
    }
}
