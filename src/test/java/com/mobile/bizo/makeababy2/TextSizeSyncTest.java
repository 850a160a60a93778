/*
 * Checks that TextSizeSync shares the smallest fitted size among linked views. FakeText keeps the
 * listener, cap and size it is given. Linking sets b's cap to 50; a fitting at 20 lowers b's cap
 * and size to 20.
 */
package com.mobile.bizo.makeababy2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextSizeSyncTest {
    private static final class FakeText implements AutoSizeText {
        TextSizeListener listener;
        float maxSize;
        float textSize;

        @Override
        public void setOnTextSizeChangedListener(TextSizeListener listener) {
            this.listener = listener;
        }

        @Override
        public void setMaxSize(float maxSize) {
            this.maxSize = maxSize;
        }

        @Override
        public void setTextSize(float size) {
            this.textSize = size;
        }
    }

    @Test
    public void theSmallestFittedSizeIsSharedAndALargerOneIsIgnored() {
        FakeText a = new FakeText();
        FakeText b = new FakeText();
        new TextSizeSync().addViews(a, b);
        assertEquals(50f, b.maxSize, 0f);

        a.listener.onTextSizeChanged(20f);
        assertEquals(20f, b.maxSize, 0f);
        assertEquals(20f, b.textSize, 0f);

        // A larger fitted size of 30 from b leaves a capped at 20.
        b.listener.onTextSizeChanged(30f);
        assertEquals(20f, a.maxSize, 0f);
    }
}
