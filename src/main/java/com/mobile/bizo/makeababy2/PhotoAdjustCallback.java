/*
 * Handles a reloaded photo. On success it rebuilds the Photo around the new bitmap, stores it as
 * the user's or the partner's photo according to picture type, and shows the matching adjust
 * fragment. On failure it toasts the message and finishes the activity. The optional callback runs
 * after either branch.
 */
package com.mobile.bizo.makeababy2;

import android.widget.Toast;

final class PhotoAdjustCallback implements TaskResultCallback
{
    private MainActivity activity;
    private Photo photo;
    private Runnable callback;
    
    PhotoAdjustCallback(MainActivity activity, Photo inputPhoto, Runnable callback)
    {
        this.activity = activity;
        this.photo = inputPhoto;
        this.callback = callback;
    }
    
    @Override
    public final void onComplete(TaskResult result)
    {
        if(result.hasImage())
        {
            PhotoLoadResult faceData = (PhotoLoadResult) result.getData();
            // Keeps the saved uri, type, faces and rotation; only the bitmap is the newly loaded one.
            Photo photo = new Photo(faceData.bitmap, this.photo.getUri(), this.photo.getPictureType(), this.photo.getFace(), this.photo.getSecondFace(), this.photo.getCoordinatesMode(), this.photo.getRotation());
            // The saved faces are in percent of the photo; they become pixels of the new bitmap.
            photo.setCoordinatesMode(IFaceDetector.FaceCoordinatesMode.ABSOLUTE);
            
            // Both YOUR_CAMERA and YOUR_GALLERY count as the user's photo; every other type is
            // stored in partnerPhoto.
            boolean isYour = photo.getPictureType() == ChoosePhotoFragment.PictureType.YOUR_CAMERA || photo.getPictureType() == ChoosePhotoFragment.PictureType.YOUR_GALLERY;
            if(isYour)
            {
                activity.yourPhoto = photo;
            }
            else
            {
                activity.partnerPhoto = photo;
            }
            // The tag is the enum constant's name, chosen by the same test, so it matches the
            // photo slot filled above.
            String tag = isYour ? MainActivity.FragmentTag.ADJUST_YOUR_PHOTO.name() : MainActivity.FragmentTag.ADJUST_PARTNER_PHOTO.name();
            activity.showAdjustFragment(photo, tag, true);
        }
        else
        {
            Toast.makeText(activity.getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
            // finish does not stop this method, so the callback below still runs after a failure.
            activity.finish();
        }
        
        // A null callback is skipped.
        if(callback != null)
        {
            callback.run();
        }
    }
}
