/*
 * Stand-in for Google Mobile Ads' banner view (see AdListener): an empty view, as no ad fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Does nothing here, unlike Google Mobile Ads, which requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
