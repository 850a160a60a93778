/*
 * Parcelable creator for faces: it rebuilds each Face through its Parcel constructor and makes
 * typed arrays of the requested size.
 */
package com.mobile.bizo.makeababy2;

import android.os.Parcel;
import android.os.Parcelable;

final class FaceParcelCreator implements Parcelable.Creator<IFaceDetector.Face> {
	@Override
	public final IFaceDetector.Face[] newArray(int size) {
		return new IFaceDetector.Face[size];
	}

	@Override
	public final IFaceDetector.Face createFromParcel(Parcel in) {
		return new IFaceDetector.Face(in);
	}
}
