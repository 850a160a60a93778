/*
 * Stand-in for OpenCV for Android's loader: OpenCV is the native library opencv_java3, built from
 * stubs/native over the machine's OpenCV, and no OpenCV Manager app is installed on this device.
 */
package org.opencv.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OpenCVLoader {
    /** Loads OpenCV from the app's own libraries; false when they don't hold it. */
    public static boolean initDebug() {
        try {
            System.loadLibrary("opencv_java3");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    /** Asks the OpenCV Manager for OpenCV; there is none, so initialization fails. */
    public static boolean initAsync(String version, Context context, final LoaderCallbackInterface callback) {
        // Always reports INIT_FAILED, unlike OpenCV, which binds to OpenCV Manager.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onManagerConnected(LoaderCallbackInterface.INIT_FAILED);
            }
        });
        return false;
    }
}
