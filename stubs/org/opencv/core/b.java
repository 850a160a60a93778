/*
 * Stand-in for OpenCV's Point (see org.opencv.android.OpenCVLoader).
 */
package org.opencv.core;

public class b {
    /** x */
    public double a;
    /** y */
    public double b;

    public b(double x, double y) {
        a = x;
        b = y;
    }
}
