/*
 * Pairs an ARGB color with a brightness value computed from it, or supplied by the caller.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Color;

public final class ColorLuma {
    public final int color;
    public int luma;

    public ColorLuma(int color) {
        // Weights red, green and blue by 0.299, 0.587 and 0.114, then truncates to int; pure red
        // (255, 0, 0) gives 76.
        this(color, (int)(0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)));
    }

    public ColorLuma(int color, int luma) {
            this.color = color;
            this.luma = luma;
    }
}
