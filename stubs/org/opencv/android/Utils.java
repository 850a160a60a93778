/*
 * Stand-in for OpenCV for Android's Utils (see OpenCVLoader).
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

public class Utils {
    /** The bitmap's pixels as an RGBA Mat. */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        nBitmapToMat(pixels, bitmap.getWidth(), bitmap.getHeight(), mat.nativeObj);
    }

    private static native void nBitmapToMat(int[] argbPixels, int width, int height, long matAddress);
}
