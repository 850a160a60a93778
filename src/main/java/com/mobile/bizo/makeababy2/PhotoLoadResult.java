package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A loaded photo: its bitmap, the local uri it came from, whose photo it is, the faces found and
 * the rotation they were found at.
 */
final class PhotoLoadResult {
	public final Bitmap bitmap;
	public final Uri localUri;
	public final ChoosePhotoFragment.PictureType pictureType;
	public final IFaceDetector.Face[] faces;
	public final float rotation;

	/**
	 * Stores the references as given, so the faces array is shared with the caller and not copied.
	 */
	PhotoLoadResult(Bitmap bitmap, Uri localUri, ChoosePhotoFragment.PictureType pictureType, IFaceDetector.Face[] faces, float rotation) {
		this.bitmap = bitmap;
		this.localUri = localUri;
		this.pictureType = pictureType;
		this.faces = faces;
		this.rotation = rotation;
	}
}
