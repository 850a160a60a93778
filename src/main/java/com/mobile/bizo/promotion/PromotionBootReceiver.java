/*
 * Reschedules the promotion notification alarm after the device boots, on top of whatever the base
 * content boot receiver does, and gives that base class the application's promotion helper.
 */
package com.mobile.bizo.promotion;

import android.content.Context;
import android.content.Intent;

import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.content.AbstractContentBootReceiver;
import com.mobile.bizo.content.ContentHelper;

public class PromotionBootReceiver extends AbstractContentBootReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		PromotionContentHelper helper = ((AppLibraryApp)context.getApplicationContext()).getPromotionContentHelper();
		PromotionData promotionData = ((AppLibraryApp)context.getApplicationContext()).getPromotionData();
		// Both helper and data must exist; whether the notification was already shown is checked
		// later by PromotionNotificationPublisher when the alarm fires.
		if(helper != null && promotionData != null) {
			PromotionContentHelper.scheduleNotification(context, promotionData);
		}
	}

	@Override
	public final ContentHelper createHelper(Context context) {
		return ((AppLibraryApp)context.getApplicationContext()).getPromotionContentHelper();
	}
}
