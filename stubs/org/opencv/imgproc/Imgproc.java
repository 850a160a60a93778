/*
 * Stand-in for OpenCV's Imgproc (see org.opencv.android.OpenCVLoader).
 */
package org.opencv.imgproc;

import org.opencv.core.Mat;
import org.opencv.core.Size;

public class Imgproc {
    public static void cvtColor(Mat source, Mat destination, int code) {
        nCvtColor(source.nativeObj, destination.nativeObj, code);
    }

    public static void resize(Mat source, Mat destination, Size size) {
        nResize(source.nativeObj, destination.nativeObj, size.width, size.height);
    }

    private static native void nCvtColor(long source, long destination, int code);

    private static native void nResize(long source, long destination, double width, double height);
}
