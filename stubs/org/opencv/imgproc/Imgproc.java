/*
 * Stand-in for OpenCV's Imgproc (see org.opencv.android.OpenCVLoader).
 */
package org.opencv.imgproc;

import org.opencv.core.Mat;
import org.opencv.core.d;

public class Imgproc {
    /** cvtColor */
    public static void a(Mat source, Mat destination, int code) {
        nCvtColor(source.nativeObj, destination.nativeObj, code);
    }

    /** resize */
    public static void a(Mat source, Mat destination, d size) {
        nResize(source.nativeObj, destination.nativeObj, size.a, size.b);
    }

    private static native void nCvtColor(long source, long destination, int code);

    private static native void nResize(long source, long destination, double width, double height);
}
