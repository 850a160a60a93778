package com.mobile.bizo.makeababy2;

import android.view.View;

/**
 * This OnClickListener is attached to a button that allows the user to take
 * a new picture with the device's camera app.
 * 
 */
final class CameraButtonListener implements View.OnClickListener {

    final ChoosePhotoFragment fragment;

    /**
     * Creates a new listener associated with the provided fragment.
     */
    CameraButtonListener(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    	// get permission, then run intent.  On permission denied, display snackbar.
    	MainActivity activity = (MainActivity) this.fragment.getActivity();
        // The camera flow uses the same permission request as the gallery flow, since both write
        // to storage.
        activity.requestWriteExternalPermissionOrRun(new CameraIntentRunnable(this),
                new CameraPermissionDeniedRunnable(this));
    }
}
