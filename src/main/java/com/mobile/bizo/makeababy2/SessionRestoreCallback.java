/*
 * Rebuilds the previous session from six loaded bitmaps and their matching files. The first five
 * make up the face set and the sixth is the blended result. The set is kept only if all five
 * holders are valid, and the result is shown only if it is valid too. When loading fails, nothing
 * is shown or reported.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;

import java.io.File;

final class SessionRestoreCallback implements TaskResultCallback
{
    private MainActivity activity;
    private File[] files;
    
    SessionRestoreCallback(MainActivity activity, File[] files)
    {
        this.activity = activity;
        this.files = files;
    }
    
    @Override
    public final void onComplete(TaskResult result)
    {
        if(result.hasImage())
        {
            // data and files must both hold at least six entries in the same order, or the
            // indexing below throws.
            Bitmap[] data = (Bitmap[]) result.getData();
            BabyFaceSet faceSet = new BabyFaceSet(new PhotoHolder(data[0], files[0]), 
                    new PhotoHolder(data[1], files[1]), 
                    new PhotoHolder(data[2], files[2]), 
                    new PhotoHolder(data[3], files[3]), 
                    new PhotoHolder(data[4], files[4]));
            
            /* check if all photos of the set were correctly loaded */
            boolean valid = faceSet.parent1Face.isValid()
                    && faceSet.parent2Face.isValid()
                    && faceSet.babyWarp.isValid()
                    && faceSet.parent1Warp.isValid()
                    && faceSet.parent2Warp.isValid();
            
            if(valid)
            {
                // faceSet is stored before the sixth image is checked, so if that image is invalid
                // the face set is kept and morph keeps its previous value.
                activity.faceSet = faceSet;
                
                /* load the previously blended photo */
                PhotoHolder photo = new PhotoHolder(data[5], files[5]);
                if(photo.isValid())
                {
                    activity.morph = photo;
                    activity.showResult(photo, faceSet.parent1Face, faceSet.parent2Face);
                }
            }
        }
    }
}
