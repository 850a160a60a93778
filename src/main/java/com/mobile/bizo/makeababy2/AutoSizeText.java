/*
 * Lets a text view report size changes and accept a maximum size and a text size.
 */
package com.mobile.bizo.makeababy2;

public interface AutoSizeText {
    void setOnTextSizeChangedListener(TextSizeListener listener);

    void setMaxSize(float maxSize);

    void setTextSize(float maxTextSize);
}
