/*
 * Holds one picked picture: its bitmap, source URI, picture type, up to two detected faces, the
 * coordinate mode of those faces and its rotation. Parceling writes everything except the bitmap,
 * so a restored Photo has a null bitmap until the image is loaded again from the URI. The copy
 * constructor gives the copy its own Face objects but shares the bitmap. The rotating constructor
 * builds a rotated bitmap and maps both faces into it with one matrix. setCoordinatesMode converts
 * both faces and records the new mode.
 */
package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.bizo.makeababy2.IFaceDetector.FaceCoordinatesMode;

public class Photo implements Parcelable {

	private Uri uri;
	private ChoosePhotoFragment.PictureType pictureType;
	private IFaceDetector.Face face;
	private IFaceDetector.Face secondFace;
	private FaceCoordinatesMode coordinatesMode;
	private float rotation;
	private Bitmap bitmap;

	/**
	 * Starts in ABSOLUTE mode with no second face.
	 */
	public Photo(Bitmap bitmap, Uri uri, ChoosePhotoFragment.PictureType pictureType, IFaceDetector.Face face, float rotation) {
		this(bitmap, uri, pictureType, face, null, FaceCoordinatesMode.ABSOLUTE, rotation);
	}

	public Photo(Bitmap bitmap, Uri uri, ChoosePhotoFragment.PictureType pictureType, IFaceDetector.Face face, IFaceDetector.Face secondFace, FaceCoordinatesMode coordinatesMode, float rotation) {
		this.bitmap = bitmap;
		this.uri = uri;
		this.pictureType = pictureType;
		this.face = face;
		this.secondFace = secondFace;
		this.coordinatesMode = coordinatesMode;
		this.rotation = rotation;
	}

	/**
	 * The Face objects are rebuilt, so changing the copy's face mode leaves the source's faces
	 * alone; the bitmap is the same object.
	 */
	public Photo(Photo photo) {
		this.bitmap = photo.bitmap;
		this.uri = photo.uri;
		this.pictureType = photo.pictureType;

		if(photo.face != null) {
			this.face = new IFaceDetector.Face(photo.face);
		}

		if(photo.secondFace != null) {
			this.secondFace = new IFaceDetector.Face(photo.secondFace);
		}

		this.coordinatesMode = photo.coordinatesMode;
		this.rotation = photo.rotation;
	}

	public Photo(Photo photo, float rotation) {
		this.bitmap = AdManager.rotateBitmap(photo.bitmap, rotation, false);
		this.uri = photo.uri;
		this.pictureType = photo.pictureType;

		Matrix translationMatrix = new Matrix();

		translationMatrix.postRotate(rotation, this.bitmap.getWidth() / 2, this.bitmap.getHeight() / 2);
		// Face points are first shifted by half the size difference, then rotated about the new
		// bitmap's center. For example, going from 100x200 to 200x100 gives a shift of (50, -50)
		// and a center of (100, 50). Integer division truncates odd differences, so a difference
		// of 101 gives 50.
		translationMatrix.preTranslate((bitmap.getWidth() - photo.bitmap.getWidth()) / 2, (bitmap.getHeight() - photo.bitmap.getHeight()) / 2);

		if(photo.face != null) {
			this.face = new IFaceDetector.Face(photo.face, translationMatrix);
		}

		if(photo.secondFace != null) {
			this.secondFace = new IFaceDetector.Face(photo.secondFace, translationMatrix);
		}

		this.coordinatesMode = photo.coordinatesMode;
		// Rotations add up without wrapping: 270 plus 180 gives 450.
		this.rotation = photo.rotation + rotation;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; the bitmap stays null.
	 */
	public Photo(Parcel parcel) {
		this.uri = parcel.readParcelable(Uri.class.getClassLoader());
		this.pictureType = (ChoosePhotoFragment.PictureType) parcel.readSerializable();
		this.face = parcel.readParcelable(IFaceDetector.Face.class.getClassLoader());
		this.secondFace = parcel.readParcelable(IFaceDetector.Face.class.getClassLoader());
		this.coordinatesMode = (FaceCoordinatesMode) parcel.readSerializable();
		this.rotation = parcel.readFloat();
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final Uri getUri() {
		return uri;
	}

	public final ChoosePhotoFragment.PictureType getPictureType() {
		return pictureType;
	}

	public final IFaceDetector.Face getFace() {
		return face;
	}

    public final void setFace(IFaceDetector.Face face) {
        this.face = face;
    }

	public final IFaceDetector.Face getSecondFace() {
		return secondFace;
	}

    public final void setSecondFace(IFaceDetector.Face face) {
        this.secondFace = face;
    }

	public final FaceCoordinatesMode getCoordinatesMode() {
		return coordinatesMode;
	}
	
	public final void setCoordinatesMode(FaceCoordinatesMode coordinatesMode) {
		// Needs a loaded bitmap, since its size drives the conversion; a Photo read from a Parcel
		// has none.
		setCoordinatesMode(coordinatesMode, this.bitmap.getWidth(), this.bitmap.getHeight());
	}

	/**
	 * Null faces are skipped, but the mode is recorded either way.
	 */
	public final void setCoordinatesMode(FaceCoordinatesMode coordinatesMode, float width, float height) {
		if(face != null) {
			face.setCoordinatesMode(coordinatesMode, width, height);
		}
		if(secondFace != null) {
			secondFace.setCoordinatesMode(coordinatesMode, width, height);
		}

		this.coordinatesMode = coordinatesMode;
	}

	public final float getRotation() {
		return rotation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The bitmap is not written, and any change to this order must be matched in the Parcel
		// constructor.
		parcel.writeParcelable(uri, 0);
		parcel.writeSerializable(pictureType);
		parcel.writeParcelable(face, 0);
		parcel.writeParcelable(secondFace, 0);
		parcel.writeSerializable(coordinatesMode);
		parcel.writeFloat(rotation);
	}

	/**
	 * Android looks up this static field to rebuild Photo objects from a Parcel.
	 */
	public static final Creator CREATOR = new PhotoParcelableCreator();
}
