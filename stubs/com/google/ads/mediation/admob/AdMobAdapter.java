/*
 * Stand-in for the AdMob mediation adapter (see com.google.android.gms.ads.AdListener): the key of
 * AdMob's extras in an ad request.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
