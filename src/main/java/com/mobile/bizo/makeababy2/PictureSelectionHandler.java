/*
 * Takes a finished photo load and decides the next step. With zero or one detected face it builds
 * a Photo and opens the adjust step; with several faces it lets the user pick one through a
 * FaceChooserDialog. A load without an image shows the result message and closes the activity.
 */
package com.mobile.bizo.makeababy2;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

final class PictureSelectionHandler implements TaskResultCallback
{
    private MainActivity activity;
    private ChoosePhotoFragment.PictureType pictureType;

    PictureSelectionHandler(MainActivity mainActivity, ChoosePhotoFragment.PictureType type)
    {
        this.activity = mainActivity;
        this.pictureType = type;
    }

    @Override
    public final void onComplete(TaskResult taskResult)
    {
        if (taskResult.hasImage())
        {
            PhotoLoadResult loaded = (PhotoLoadResult)taskResult.getData();
            if (loaded.faces.length <= 1)
            {
                IFaceDetector.Face face = null;
                if (loaded.faces.length == 1)
                    face = loaded.faces[0];
                Photo photo = new Photo(loaded.bitmap, loaded.localUri, this.pictureType, face, loaded.rotation);
                this.activity.showAdjust(photo);
            }
            else
            {
            	// No face is set yet, and the chooser receives all the faces to pick from.
            	Photo photo = new Photo(loaded.bitmap, loaded.localUri, this.pictureType, null, loaded.rotation);
                String tag;
                // YOUR_CAMERA and YOUR_GALLERY map to the CHOOSE_YOUR_FACE tag, and every other
                // picture type maps to CHOOSE_PARTNER_FACE.
                if ((this.pictureType == ChoosePhotoFragment.PictureType.YOUR_CAMERA) || (this.pictureType == ChoosePhotoFragment.PictureType.YOUR_GALLERY))
                    tag = MainActivity.FragmentTag.CHOOSE_YOUR_FACE.name();
                else
                    tag = MainActivity.FragmentTag.CHOOSE_PARTNER_FACE.name();
                FaceChooserDialog  faceChooser = new FaceChooserDialog();
                faceChooser.setPhotoAndFaces(photo, loaded.faces);
                FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                transaction.add(faceChooser, tag);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss();
            }
        }
        else
        {
            Toast.makeText(this.activity.getApplicationContext(), taskResult.getMessage(), Toast.LENGTH_LONG).show();
            this.activity.finish();
        }
    }
}
