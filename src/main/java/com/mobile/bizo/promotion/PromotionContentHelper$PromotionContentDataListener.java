package com.mobile.bizo.promotion;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.instacart.library.truetime.TrueTime;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.Log;
import com.mobile.bizo.content.ContentDataListener;

import java.io.IOException;
import java.util.List;

public class PromotionContentHelper$PromotionContentDataListener implements ContentDataListener {
    @Override
    public List filterEntries(Context context, ConfigDataManager dataManager, List entries) {
        try {
            TrueTime.build().initialize();
        } catch (IOException e) {
            Log.e("PromotionContentHelper", "TrueTime init failed", e);
        }
        return entries;
    }

    @Override
    public void onEntriesPersisted(Context context, ConfigDataManager dataManager, List entries) {
        PromotionContentHelper helper = ((AppLibraryApp) context.getApplicationContext()).getPromotionContentHelper();
        PromotionData promotionData = ((AppLibraryApp) context.getApplicationContext()).getPromotionData();
        if (helper != null && promotionData != null && !helper.isNotificationShowed(context, promotionData)) {
            helper.updateLastTrueTime(context);
            PromotionContentHelper.scheduleNotification(context, promotionData);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
    }

    public static final Parcelable.Creator<PromotionContentHelper$PromotionContentDataListener> CREATOR = new PromotionDataListenerCreator();

}
