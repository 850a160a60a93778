/*
 * Receives a loaded face set. On success it stores the set in activity.faceSet and immediately
 * blends it with the default weights; otherwise it shows the error as a long toast.
 */
package com.mobile.bizo.makeababy2;

import android.widget.Toast;

final class PhotoSetLoadCallback implements TaskResultCallback
{
    private MainActivity activity;
    
    PhotoSetLoadCallback(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onComplete(TaskResult result)
    {
        if(result.hasImage())
        {
            activity.faceSet = (BabyFaceSet) result.getData();
            activity.blendFaces(activity.faceSet, MainActivity.defaultWeights);
        }
        else
        {
        	Toast.makeText(activity.getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
