/*
 * Stand-in for the Batch SDK's GooglePlayServicesHelper (see com.batch.android.Batch): the Play
 * services ads library is not in this app.
 */
package com.batch.android.core;

import android.content.Context;

public final class GooglePlayServicesHelper {
    private GooglePlayServicesHelper() {
    }

    public static boolean isAdsAvailable(Context context) {
        return false;
    }
}
