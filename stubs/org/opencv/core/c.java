/*
 * Stand-in for OpenCV's Rect (see org.opencv.android.OpenCVLoader).
 */
package org.opencv.core;

public class c {
    /** x */
    public int a;
    /** y */
    public int b;
    /** width */
    public int c;
    /** height */
    public int d;

    public c(int x, int y, int width, int height) {
        a = x;
        b = y;
        c = width;
        d = height;
    }
}
