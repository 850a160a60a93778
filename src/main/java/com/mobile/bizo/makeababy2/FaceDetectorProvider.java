/*
 * Picks the face detector implementation for each request from the activity's isBusy(false)
 * result: DlibFaceDetector when it returns true, FaceDetectorWrapper otherwise, both built with
 * 10.
 */
package com.mobile.bizo.makeababy2;

final class FaceDetectorProvider implements DetectorFactory
{
    private MainActivity activity;

    FaceDetectorProvider(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public final IFaceDetector createDetector()
    {
        IFaceDetector detector;

        if (this.activity.isBusy(false))
            detector = new DlibFaceDetector(10);
        else
            detector = new FaceDetectorWrapper(10);
        return detector;
    }
}
