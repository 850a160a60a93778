package com.mobile.bizo.ads;

public abstract class AbstractAdManager implements IAdManager {
	/**
	 * Time of ad loaded
	 */
	protected long adLoadedTimeMs;

	public AbstractAdManager() {
		super();
	}
	
	/**
	 * Returns time in milliseconds after which ad is considered stale if it was loaded
	 */
	protected long getStaleAdTimeMs() {
		return 50 * 60 * 1000; // 50 mins
	}
	
	public void onPause() {
		
	}

	public void onResume() {
		// Reloads only once the last load is older than the stale window; with adLoadedTimeMs
		// still 0 the difference is the full clock value, so the first resume always reloads.
		if(getCurrentTimeMs() - adLoadedTimeMs > getStaleAdTimeMs()) {
	    	loadAd();
	    }
	}

	public void onDestroy() {
		
	}

	/**
	 * Return true if ads are enabled in this build
	 */
    protected boolean isAdsEnabled() {
    	return true;
    }
    
    /**
     * Returns current time in milliseconds
     */
    protected long getCurrentTimeMs() {
		return System.currentTimeMillis();
	}

    /**
     * Override and call super() every time ad is loaded
     */
	protected void onAdLoaded() {
		// Stamps the load time that onResume compares against the stale window.
		this.adLoadedTimeMs = getCurrentTimeMs();
	}

}
