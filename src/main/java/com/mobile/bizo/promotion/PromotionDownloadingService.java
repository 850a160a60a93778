/*
 * Gives the base downloading service PromotionContentHelper.CREATOR so it can rebuild the
 * promotion helper from a Parcel.
 */
package com.mobile.bizo.promotion;

import android.os.Parcelable;

import com.mobile.bizo.content.ContentDownloadingService;

public class PromotionDownloadingService extends ContentDownloadingService {
	
	@Override
	protected final Parcelable.Creator getHelperCreator() {
		return PromotionContentHelper.CREATOR;
	}
}
