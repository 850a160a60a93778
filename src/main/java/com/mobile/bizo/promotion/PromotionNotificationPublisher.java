/*
 * Receives the promotion alarm and posts the notification only when every check passes, in this
 * order: a helper exists, the application allows the notification, promotion and notification data
 * exist, the notification hasn't been shown for this start, the device time lies strictly between
 * start and end, and the stored true time is not after the end. Each failed check logs a reason
 * and returns.
 */
package com.mobile.bizo.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.Log;

import java.util.Date;

public class PromotionNotificationPublisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLibraryApp libraryApp = (AppLibraryApp)context.getApplicationContext();
        PromotionContentHelper helper = libraryApp.getPromotionContentHelper();
        if(helper == null) {
            Log.i("PromotionNotificationPublisher", "promotion helper null, aborting");
            return;
        }

        PromotionData promotionData = libraryApp.getPromotionData();
        PromotionNotificationData notificationData = libraryApp.getPromotionNotificationData();
        if(!libraryApp.canShowPromotionNotification()) {
            Log.i("PromotionNotificationPublisher", "promotion notification disabled, aborting");
            return;
        }
        if(promotionData == null || notificationData == null) {
            Log.i("PromotionNotificationPublisher","promotion data not found, aborting");
            return;
        }
        if(helper.isNotificationShowed(context, promotionData)) {
            Log.i("PromotionNotificationPublisher","notification already showed, aborting");
            return;
        }
        Date currentDate = new Date();
        if(!(currentDate.after(promotionData.getStartDate()) && currentDate.before(promotionData.getEndDate()))) {
            Log.i("PromotionNotificationPublisher", "promotion is not active, aborting");
            return;
        }
        // The stored network time can still stop the notification when the device clock is behind;
        // until a time is stored, this value is the epoch.
        if(helper.getLastTrueTime(context).after(promotionData.getEndDate())) {
            Log.i("PromotionNotificationPublisher","promotion ended, aborting");
            return;
        }
        PromotionContentHelper.showNotification(context, promotionData, notificationData);
        // The flag is set after posting, so a later alarm, such as one set again at boot, stops at
        // the shown check.
        helper.setNotificationShowed(context, promotionData, true);
    }
}
