/*
 * Parcelable creator for PromotionContentHelper that rebuilds each helper through its Parcel
 * constructor; it is exposed as PromotionContentHelper.CREATOR.
 */
package com.mobile.bizo.promotion;

import android.os.Parcel;
import android.os.Parcelable;

final class PromotionContentHelperCreator implements Parcelable.Creator<PromotionContentHelper> {
	@Override
	public PromotionContentHelper[] newArray(int size) {
		return new PromotionContentHelper[size];
	}

	@Override
	public PromotionContentHelper createFromParcel(Parcel in) {
		return new PromotionContentHelper(in);
	}

}
