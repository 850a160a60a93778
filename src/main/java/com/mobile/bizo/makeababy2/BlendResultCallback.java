/*
 * Handles a blend result. On success it stores the image in the activity's morph field and shows
 * it beside both parents' faces from the face set given at construction; otherwise it shows the
 * error message as a long toast.
 */
package com.mobile.bizo.makeababy2;

import android.widget.Toast;

final class BlendResultCallback implements TaskResultCallback
{
    private MainActivity activity;
    private BabyFaceSet faces;
    
    BlendResultCallback(MainActivity activity, BabyFaceSet faces)
    {
        this.activity = activity;
        this.faces = faces;
    }
    
    @Override
    public final void onComplete(TaskResult result)
    {
        if(result.hasImage())
        {
            activity.morph = (PhotoHolder) result.getData();
            activity.showResult(activity.morph, faces.parent1Face, faces.parent2Face);
        }
        else
        {
        	Toast.makeText(activity.getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
