/*
 * Stand-in for Google Mobile Ads' InterstitialAd (see AdListener): it never loads, so it is never
 * shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
