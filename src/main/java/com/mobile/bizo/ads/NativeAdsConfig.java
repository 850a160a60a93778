package com.mobile.bizo.ads;

import com.google.android.gms.ads.AdSize;

/**
 * Where native ads go in a list: at most maxAds, the first at firstAdPos and then every
 * adsPosDiff items.
 */
public class NativeAdsConfig {
	/**
	 * For example, firstAdPos 3, adsPosDiff 10 and maxAds 2 place ads at positions 3 and 13.
	 */
	public int maxAds;
	public int firstAdPos;
	public int adsPosDiff;
	public AdSize adSize;
	public String adUnitId;
}
