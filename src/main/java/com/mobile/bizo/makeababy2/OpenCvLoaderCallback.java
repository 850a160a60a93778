/*
 * Waits for the OpenCV manager to connect. On success it loads the face_detector native library
 * and starts a worker thread that prepares the shape predictor, storing the thread in
 * activity.worker. Every other status goes to BaseLoaderCallback's default handling.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.util.Log;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;

final class OpenCvLoaderCallback extends BaseLoaderCallback
{
    final MainActivity activity;
    
    OpenCvLoaderCallback(MainActivity activity, Context appContext)
    {
        super(appContext);
        this.activity = activity;
    }
    
    @Override
    public final void onManagerConnected(int status)
    {
        switch (status)
        {
            case LoaderCallbackInterface.SUCCESS:
            {
                Log.i("MainActivity", "OpenCV loaded successfully");
                
                // Loaded only after OpenCV reports success and before the worker starts, so the
                // library is present by the time the worker runs.
                System.loadLibrary("face_detector");
                
                /* copy shape predictor and initialize face detector */
                activity.worker = new Thread(new ShapePredictorInitTask(this));
                activity.worker.start();
            }
            break;
            default:
            {
                super.onManagerConnected(status);
            }
            break;
        }
    }
}
