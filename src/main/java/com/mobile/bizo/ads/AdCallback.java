package com.mobile.bizo.ads;

/**
 * Told what happens to a full-screen ad; each event is ignored unless overridden.
 */
public abstract class AdCallback {
	/**
	 * Each event receives an IAdManager, so one callback can serve several managers.
	 */
	public void onAdOpened(IAdManager adManager) {
	}

	public void onAdClosed(IAdManager adManager) {
	}

	public void onAdFailedToLoad(IAdManager adManager) {
	}

	public void onAdsDisabled(IAdManager adManager) {
	}

	public void onTimeoutReached(IAdManager adManager) {
	}
}
