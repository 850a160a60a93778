package com.mobile.bizo.ads;

/**
 * Something that can load and show a full-screen ad.
 */
public interface IAdManager {
	/**
	 * Each call returns a boolean outcome whose meaning is left to implementations.
	 */
	boolean loadAd();

	boolean isAdReady();

	boolean showFullscreenAd();

	boolean showFullscreenAd(AdCallback callback);
}
