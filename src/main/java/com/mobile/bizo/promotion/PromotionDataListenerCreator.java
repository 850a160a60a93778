/*
 * Rebuilds PromotionContentDataListener from a Parcel by creating a new instance without reading
 * anything, which matches its writeToParcel writing nothing; newArray returns a typed array of the
 * requested size.
 */
package com.mobile.bizo.promotion;

import android.os.Parcel;
import android.os.Parcelable;

final class PromotionDataListenerCreator implements Parcelable.Creator<PromotionContentHelper.PromotionContentDataListener> {
    @Override
    public PromotionContentHelper.PromotionContentDataListener[] newArray(int size) {
        return new PromotionContentHelper.PromotionContentDataListener[size];
    }

    @Override
    public PromotionContentHelper.PromotionContentDataListener createFromParcel(Parcel in) {
        return new PromotionContentHelper.PromotionContentDataListener();
    }
}
