/*
 * Gives the base Wi-Fi content receiver the application's promotion helper; the cast needs the
 * application context to be an AppLibraryApp.
 */
package com.mobile.bizo.promotion;

import android.content.Context;

import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.content.AbstractContentWifiReceiver;
import com.mobile.bizo.content.ContentHelper;

public class PromotionWifiReceiver extends AbstractContentWifiReceiver {
	@Override
	public final ContentHelper createHelper(Context context) {
		return ((AppLibraryApp)context.getApplicationContext()).getPromotionContentHelper();
	}
}
