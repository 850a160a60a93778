package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.widget.Toast;

final class GalleryIntentRunnable implements Runnable {

    private GalleryButtonListener clickListener;

    GalleryIntentRunnable(GalleryButtonListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // Create intent to Open Image applications like Gallery, Google Photos
        final Intent galleryIntent = new Intent();
        // Any image MIME type is accepted.
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Start the Intent
        Intent chooser = Intent.createChooser(galleryIntent, "Select picture");

        // only launch the chooser if some app can handle it
        if (chooser.resolveActivity(this.clickListener.fragment.getActivity().getPackageManager()) != null) {
        	// The fragment, not the activity, starts the request, so the result is delivered to
        	// this fragment with the gallery request code.
        	this.clickListener.fragment.startActivityForResult(chooser, this.clickListener.fragment.getGalleryPictureType().getRequestCode());
        } else {
        	Toast.makeText(this.clickListener.fragment.getActivity(), R.string.no_gallery_app,
        			Toast.LENGTH_LONG).show();
        }
    }
}
