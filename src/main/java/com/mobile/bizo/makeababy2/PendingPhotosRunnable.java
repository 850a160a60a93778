/*
 * Resumes processing only when forceLoad is set. With no face set it warps the photos first; with
 * a face set but no blended image it blends using the default weights; with both present it does
 * nothing.
 */
package com.mobile.bizo.makeababy2;

final class PendingPhotosRunnable implements Runnable
{
    private MainActivity activity;
    private boolean forceLoad;
    
    PendingPhotosRunnable(MainActivity activity, boolean forceLoad)
    {
        this.activity = activity;
        this.forceLoad = forceLoad;
    }
    
    @Override
    public final void run()
    {
        if(forceLoad)
        {
            if(activity.faceSet == null)
            {
                activity.warpPhotos();
            }
            else if(activity.morph == null)
            {
                activity.blendFaces(activity.faceSet, MainActivity.defaultWeights);
            }
        }
    }
}
