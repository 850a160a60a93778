/*
 * Parcelable creator that rebuilds a ContentHelper from a parcel and allocates ContentHelper
 * arrays.
 */
package com.mobile.bizo.content;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentHelperCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int i) {
		return new ContentHelper[i];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ContentHelper(parcel);
	}
}
