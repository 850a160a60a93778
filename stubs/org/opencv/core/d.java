/*
 * Stand-in for OpenCV's Size (see org.opencv.android.OpenCVLoader).
 */
package org.opencv.core;

public class d {
    /** width */
    public double a;
    /** height */
    public double b;

    public d(double width, double height) {
        a = width;
        b = height;
    }
}
