package com.mobile.bizo.makeababy2;

import android.net.Uri;

/**
 * Callback that is executed when a photo is picked using
 * the gallery or camera.
 * 
 */
public interface PhotoPickedCallback {

    /**
     * Called when the user takes or picks a new photo.
     */
    public void onPhotoPicked(Uri path, ChoosePhotoFragment.PictureType pictureType);
}
