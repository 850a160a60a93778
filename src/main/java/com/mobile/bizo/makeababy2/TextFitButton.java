package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.support.graphics.drawable.g;
import android.util.AttributeSet;
import android.widget.Button;

import com.mobile.bizo.widget.RelativePadding;

/**
 * Button that refits its text like TextFitToggleButton, on one line by default.
 */
public class TextFitButton extends Button implements AutoSizeText {
    private float maxSize = 50;
    private int maxLines = 1;
    private RelativePadding textFitConfig;
    private TextSizeListener sizeListener;

    public TextFitButton(Context context) {
        super(context);
    }

    public TextFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textFitConfig = RelativePadding.fromAttributes(context, attrs);
    }

    public TextFitButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textFitConfig = RelativePadding.fromAttributes(context, attrs);
    }

    @Override
    public void setMaxSize(float maxSizePx) {
        maxSize = maxSizePx;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public void setOnTextSizeChangedListener(TextSizeListener listener) {
        this.sizeListener = listener;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        fitText();
        super.onTextChanged(text, start, before, after);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        g.a(this, w, h, textFitConfig);
        fitText();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void fitText() {
        g.a(this, maxSize, maxLines, sizeListener);
    }
}
