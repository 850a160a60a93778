package com.mobile.bizo.makeababy2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a face from its parcel.
 */
final class FaceParcelCreator implements Parcelable.Creator<IFaceDetector.Face> {
	@Override
	public final IFaceDetector.Face[] newArray(int paramInt) {
		return new IFaceDetector.Face[paramInt];
	}

	@Override
	public final IFaceDetector.Face createFromParcel(Parcel paramParcel) {
		return new IFaceDetector.Face(paramParcel);
	}
}
