/*
 * Keeps registered text views at one common size that only ever shrinks. Each view added gets the
 * current maximum and the shared listener, which lowers the maximum for all views.
 */
package com.mobile.bizo.makeababy2;

import java.util.HashSet;
import java.util.Set;

public final class TextSizeSync {

    Set views = new HashSet();
    private TextSizeListener sizeListener = new TextSizeSyncListener(this);
    /**
     * Shared upper limit, starting at 50; only TextSizeSyncListener lowers it.
     */
    float maxTextSize = 50.0F;

    public TextSizeSync() {
        this(50.0F);
    }

    private TextSizeSync(float maxSize) {

    }

    public final void addViews(AutoSizeText... views) {
        for (AutoSizeText view : views) {
            this.views.add(view);
            // Views added later start from the current, possibly already lowered, maximum.
            view.setMaxSize(maxTextSize);
            view.setOnTextSizeChangedListener(sizeListener);
        }
    }
}
