package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

final class CameraIntentRunnable implements Runnable {

    private CameraButtonListener clickListener;

    CameraIntentRunnable(CameraButtonListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // create an intent to return the picture from the camera app
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // verify that some app can handle the intent before launching it
        if (cameraIntent.resolveActivity(this.clickListener.fragment.getActivity().getPackageManager()) != null) {
        	// create a temporary file for holding the image captured from the camera activity
            android.support.graphics.drawable.g.cameraDirectory(this.clickListener.fragment.getActivity());
            try {
                File photoFile = ChoosePhotoFragment.createImageFile(this.clickListener.fragment);
                // The path is stored before launch because the camera app writes to the file and
                // returns no image data.
                this.clickListener.fragment.photoTempPath = photoFile.getAbsolutePath();
                // The authority must match the FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoUri = FileProvider.getUriForFile(this.clickListener.fragment.getContext(),
                        this.clickListener.fragment.getContext().getPackageName() + ".cameraprovider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                this.clickListener.fragment.startActivityForResult(cameraIntent, 
                		this.clickListener.fragment.getCameraPictureType().getRequestCode());
            } catch (IOException e) {
                Log.e("ChoosePhotoFragment", "Cannot create photo file", e);
                // On failure the camera is not launched, and the path is cleared so no stale file
                // is used.
                this.clickListener.fragment.photoTempPath = null;
            }
        } else {
            // do not start Activity - inform the user that no apps can handle this intent
            Toast.makeText(this.clickListener.fragment.getActivity(),
                    R.string.no_camera_app, Toast.LENGTH_LONG).show();
        }
    }
}
