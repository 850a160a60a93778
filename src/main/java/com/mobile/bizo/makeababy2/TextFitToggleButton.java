/*
 * Toggle button that keeps its text fitted the same way as the text view, but defaults to a single
 * line and also applies a RelativePadding read from the XML attributes. On each size change the
 * padding is applied first and the text is refitted after it; a text change only refits. The
 * setters store limits and the listener for the next refit without starting one.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.support.graphics.drawable.g;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.mobile.bizo.widget.RelativePadding;

public class TextFitToggleButton extends ToggleButton implements AutoSizeText {
    private float maxSize = 50;
    /**
     * Stored only here; the override never forwards it to ToggleButton's own setMaxLines.
     */
    private int maxLines = 1;

    private RelativePadding textFitConfig;

    private TextSizeListener sizeListener;

    public TextFitToggleButton(Context context) {
        super(context);
    }

    public TextFitToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initConfig(context, attrs);
    }

    public TextFitToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initConfig(context, attrs);
    }

    /**
     * textFitConfig stays null when the one-argument constructor is used, and onSizeChanged still
     * passes it to g.fitTextSize.
     */
    private void initConfig(final Context context, AttributeSet attrs) {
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
        // Padding is applied before fitText so the refit runs after the new padding is already set
        // on the view.
        g.setRelativePadding(this, w, h, textFitConfig);
        fitText();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void fitText() {
        g.fitTextSize(this, maxSize, maxLines, sizeListener);
    }
}
