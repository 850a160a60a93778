/*
 * Stand-in for OpenCV's Mat (see org.opencv.android.OpenCVLoader): nativeObj is a cv::Mat.
 */
package org.opencv.core;

public class Mat {
    public final long nativeObj;

    public Mat() {
        nativeObj = nCreate();
    }

    public int rows() {
        return nRows(nativeObj);
    }

    public int cols() {
        return nCols(nativeObj);
    }

    @Override
    protected void finalize() throws Throwable {
        nDelete(nativeObj);
        super.finalize();
    }

    private static native long nCreate();

    private static native int nRows(long address);

    private static native int nCols(long address);

    private static native void nDelete(long address);
}
