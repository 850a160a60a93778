/*
 * Stand-in for OpenCV for Android's BaseLoaderCallback (see OpenCVLoader): without OpenCV the app
 * goes on without it.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        // Only logs, unlike OpenCV, which shows a dialog.
        if (status != SUCCESS) {
            Log.i("OpenCVLoader", "OpenCV is not available (status " + status + ")");
        }
    }
}
