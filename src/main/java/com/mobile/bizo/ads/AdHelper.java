package com.mobile.bizo.ads;

/**
 * Class with helper methods for ads managment
 * 
 */
public class AdHelper {

	/**
	 * Show first available fullscreen ad from given ad managers
	 * 
	 * @return true if any ads was shown, false otherwise
	 */
	public static boolean showFirstAvailableAd(IAdManager... adManagers) {
		// Managers are tried in argument order and the loop stops at the first one that shows; an
		// empty list returns false.
		for (IAdManager adManager : adManagers) {
			if (adManager.showFullscreenAd()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Show first available fullscreen ad from given ad managers
	 * 
	 * @param callback callback for first ad manager that has ad to show, ignored for other ad managers  
	 * 
	 * @return true if any ads was shown, false otherwise
	 */
	public static boolean showFirstAvailableAd(AdCallback callback, IAdManager... adManagers) {
		for (IAdManager adManager : adManagers) {
			// The callback goes only to managers that are asked, so later ones never see it once
			// an earlier one shows.
			if (adManager.showFullscreenAd(callback)) {
				return true;
			}
		}
		return false;
	}
	
}
