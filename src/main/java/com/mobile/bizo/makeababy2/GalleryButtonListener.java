package com.mobile.bizo.makeababy2;

import android.view.View;

/**
 * This OnClickListener is attached to a button that allows the user to pick
 * a picture from the device's photo gallery.
 * 
 */
final class GalleryButtonListener implements View.OnClickListener {

    /**
     * Package-visible so the runnables can reach the fragment through this listener.
     */
    final ChoosePhotoFragment fragment;

    /**
     * Creates a new listener associated with the provided fragment.
     */
    GalleryButtonListener(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    	
    	// get permission, then run intent.  On permission denied, display snackbar.
    	MainActivity activity = (MainActivity) fragment.getActivity();
        // Both runnables are built now. The activity runs exactly one of them, depending on
        // whether permission is granted.
        activity.requestWriteExternalPermissionOrRun(new GalleryIntentRunnable(this),
                new GalleryPermissionDeniedRunnable(this));
    }
}
