package com.mobile.bizo.promotion;

import android.content.Context;

import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.content.ContentDataListener;

import java.util.List;

class PromotionContentHelper$2 extends PromotionContentHelper$PromotionContentDataListener {
    private ContentDataListener listener;

    PromotionContentHelper$2(PromotionContentHelper helper, ContentDataListener contentDataListener) {
        this.listener = contentDataListener;
    }

    @Override
    public List filterEntries(Context context, ConfigDataManager dataManager, List entries) {
        return listener != null ? this.listener.filterEntries(context, dataManager, entries) : super.filterEntries(context, dataManager, entries);
    }

    @Override
    public void onEntriesPersisted(Context context, ConfigDataManager dataManager, List entries) {
        if (listener != null) {
            listener.onEntriesPersisted(context, dataManager, entries);
        }
        super.onEntriesPersisted(context, dataManager, entries);
    }
}
