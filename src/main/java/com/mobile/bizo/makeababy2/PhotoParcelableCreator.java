/*
 * Parcelable creator that rebuilds Photo objects from a parcel and allocates Photo arrays of the
 * requested size.
 */
package com.mobile.bizo.makeababy2;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoParcelableCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      return new Photo[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new Photo(parcel);
   }
}
