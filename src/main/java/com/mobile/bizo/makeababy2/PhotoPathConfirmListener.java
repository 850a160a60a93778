/*
 * When the dialog is clicked, hands a stored file path to the fragment's photo callback as a file
 * Uri, tagged with the camera picture type.
 */
package com.mobile.bizo.makeababy2;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

final class PhotoPathConfirmListener implements DialogInterface.OnClickListener {

    private String path;
    private ChoosePhotoFragment fragment;

    /**
     * Creates a new listener bound to the provided fragment and path.
     */
    PhotoPathConfirmListener(ChoosePhotoFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button triggers this because which is ignored, and the camera type is sent whatever
        // the path's origin.
        this.fragment.photoCallback.onPhotoPicked(
        	Uri.fromFile(new File(this.path)), this.fragment.getCameraPictureType());
    }
}
