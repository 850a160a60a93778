/*
 * Wraps a single interstitial ad: loads it, shows it on request or once it arrives, and reports
 * open, close, failure, disabled and timeout events to optional callbacks. The constructor builds
 * the ad and starts the first load, and each show path installs its own listener on the shared ad.
 * The loadingStarted flag, cleared by showAd(), a throwing load or a failed load, keeps loads from
 * overlapping. After a close, a new ad is loaded, or the process exits when that was requested.
 */
package com.mobile.bizo.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mobile.bizo.common.AppLibraryActivity;

import java.util.Map;

public class AdManager extends AbstractAdManager {
	protected Context context;
	/**
	 * Raw map from adapter class to its extras Bundle; createAdRequest() casts each key to Class
	 * and each value to Bundle.
	 */
	protected Map networkExtrasBundles;
	protected boolean personalizedAdsEnabled;
	/**
	 * Set true by a listener's onAdOpened and false by its onAdClosed.
	 */
	boolean fullscreenAdShowed;
	 
	InterstitialAd fullscreenAd;
	
	public AdManager(Context context, String fullscreenAdId) {
		this(context, fullscreenAdId, null);
	}

	public AdManager(Context context, String fullscreenAdId, Map networkExtrasBundles) {
		this.context = context;
		this.networkExtrasBundles = networkExtrasBundles;
		// Creating the ad also starts its first load, so an ad may be ready before any show call.
		createFullscreenAd(context, fullscreenAdId);
		fullscreenAdShowed=false;
	}

	private AdRequest createAdRequest() {
		Bundle extras;
		
		AdRequest.Builder adRequest = new AdRequest.Builder();
		if (networkExtrasBundles != null) {
			for (Map.Entry<?, Bundle> entry : ((Map<?, Bundle>)networkExtrasBundles).entrySet()) {
				adRequest.addNetworkExtrasBundle((Class) entry.getKey(), entry.getValue());
			}
		}

		// A null context, as after onDestroy(), gets the same treatment as a user who has not
		// accepted personalized ads.
		if (context == null || (AppLibraryActivity.isGDPRRequired(context) && !AppLibraryActivity.isPersonalizedAdsAccepted(context))) {
			if (networkExtrasBundles != null) {
				// Reuses the caller's AdMob bundle when one exists, so the npa entry is written
				// into that map's Bundle as well.
				extras = ((Map<?, Bundle>)networkExtrasBundles).get(AdMobAdapter.class);
			} else {
				extras = null;
			}
			if (extras == null) {
				extras = new Bundle();
			}
			extras.putString("npa", "1");
			// Adding the AdMob bundle again after the loop leaves npa in the request.
			adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		return adRequest.build();
	}


	private void createFullscreenAd(Context context, String adId) {
		fullscreenAd = new InterstitialAd(context);
		fullscreenAd.setAdUnitId(adId);
		fullscreenAd.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				AdManager.this.onAdLoaded();
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Only clears loadingStarted, so the next loadAd() can request a new ad.
				onLoadFailed();
			}
		});
		loadAd();

	}
	
	private boolean loadingStarted = false;
	
	public synchronized boolean loadAd() {
		// Guards against a second concurrent load; the flag is cleared by showAd(), by a throwing
		// load or by a failed one.
		if(!loadingStarted) {
			
			loadingStarted = true;
	    	try {
	    		fullscreenAd.loadAd(createAdRequest());
	    	} catch (Throwable t) {
	    		loadingStarted = false;
	    		return false;
	    	}
	    	return true;
    	}
		
		return false;
	}

	public boolean isAdReady() {
		try {
			// Any exception from the SDK counts as "not loaded".
			return fullscreenAd.isLoaded();
		} catch(Throwable t) {
			return false;
		}
	}

	public boolean isFullscreenAdShowed() {
		return fullscreenAdShowed;
	}

	public boolean showFullscreenAd() {
		return showAd(null, false, null);
	}

	/**
	 * If no ad is loaded, the ads window is shown and a load starts; either way the call returns
	 * true.
	 */
	public boolean showFullscreenAdOrAdWindow(AdsWindowActivity adsWindow) {
		return showAd(adsWindow, false, null);
	}

	/**
	 * With finishActivity true, the process exits when the ad is closed.
	 */
	public boolean showFullscreenAd(boolean finishActivity) {
		return showAd(null, finishActivity, null);
	}

	public boolean showFullscreenAd(final AdmobCallback admobCallback) {
		return showAd(null, false, admobCallback);
	}
	
	@Override
	public boolean showFullscreenAd(final AdCallback callback) {
		// Adapts a plain AdCallback, null-checking the callback before each forwarded event. On
		// this synchronous path, an ad that is not ready reports onAdFailedToLoad at once.
		return showFullscreenAd(new AdmobCallback() {
			
			@Override
			public boolean onAdLoaded(IAdManager adManager) {
				AdManager.this.onAdLoaded();
				return super.onAdLoaded(adManager);
			}
			
			@Override
			public void onAdOpened(IAdManager adManager) {
                if (callback != null) {
                    callback.onAdOpened(adManager);
                }				
			}
			
			@Override
			public void onAdFailedToLoad(IAdManager adManager) {
                if (callback != null) {
                    callback.onAdFailedToLoad(adManager);
                }				
			}
			
			@Override
			public void onAdClosed(IAdManager adManager) {
                if (callback != null) {
                    callback.onAdClosed(adManager);
                }				
			}
			
			@Override
			public void onAdsDisabled(IAdManager adManager) {
                if (callback != null) {
                    callback.onAdsDisabled(adManager);
                }				
			}
			
			@Override
            public void onTimeoutReached(IAdManager adManager) {
                if (callback != null) {
                    callback.onTimeoutReached(adManager);
                }           
            }
		});
	}
	
	private boolean showAd(final AdsWindowActivity adsWindow, final boolean desAfterReject, final AdmobCallback admobCallback) {
		if (adsWindow != null && admobCallback != null) {
			// An ads window and a callback together are rejected before any listener is changed.
			throw new UnsupportedOperationException("showAd version with adsWindow and callback is not implemented");
		}

		if (isAdsEnabled()){
			// Replaces whatever listener was attached, including one from showFullscreenAdAsync.
			fullscreenAd.setAdListener(new AdListener() {
				@Override
				public void onAdOpened() {
					fullscreenAdShowed=true;
	                if (admobCallback != null) {
	                    admobCallback.onAdOpened(AdManager.this);
	                }
					super.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					fullscreenAdShowed = false;
	                if (admobCallback != null) {
	                    admobCallback.onAdClosed(AdManager.this);
	                }
					if (desAfterReject) 
						System.exit(0);
					else
						loadAd();
					super.onAdClosed();
				}
				
				@Override
				public void onAdLoaded() {
					AdManager.this.onAdLoaded();
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					onLoadFailed();
				}
			});
		
			if (isAdReady()) {
				showAd();
				return true;
			} else if (adsWindow != null) {
				adsWindow.showAdsWindow();
				loadAd();
				return true;
			} else if (admobCallback != null) {
				admobCallback.onAdFailedToLoad(this);
			}			

		} else if (admobCallback != null) {
            admobCallback.onAdsDisabled(this);			
		}
		
		return false;
	}

	public void showFullscreenAdAsync(long timeout, final AdmobCallback admobCallback) {
		if (isAdsEnabled()) {
			// Uses the Looper of the calling thread, so the timeout runs on that thread.
			final Handler handler = new Handler();
            final Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (admobCallback!=null) {
                        admobCallback.onTimeoutReached(AdManager.this);
                    }
                };
            };
	        // Fires only if no load result arrives first; both onAdLoaded and onAdFailedToLoad
	        // remove it.
	        handler.postDelayed(timeoutRunnable, timeout);	        

	        AdListener adListener = new AdListener() {
                private boolean adLoaded = false;
	            
	            private void cancelTimeout() {
                    handler.removeCallbacks(timeoutRunnable);
	            }
	            
	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	                onLoadFailed();
	                cancelTimeout();
	                if (admobCallback!=null) {
	                    admobCallback.onAdFailedToLoad(AdManager.this);
	                }
	                super.onAdFailedToLoad(errorCode);
	            }
	            
	            @Override
	            public synchronized void onAdLoaded() { // handle the loaded ad only once
                    if(!adLoaded) {
                        adLoaded = true;
                        AdManager.this.onAdLoaded();
                        cancelTimeout();
                        boolean adShouldBeShown = true;
                        if (admobCallback != null) {
                            // A callback returning false keeps the loaded ad for later instead of
                            // showing it.
                            adShouldBeShown = admobCallback.onAdLoaded(AdManager.this);
                        }
                        if (adShouldBeShown) {
                            showAd();
                        }
                    }
	                super.onAdLoaded();
	            }
	            
	            @Override
	            public void onAdOpened() {
	                fullscreenAdShowed = true;
	                if (admobCallback != null) {
	                    admobCallback.onAdOpened(AdManager.this);
	                }
	                super.onAdOpened();
	            }
	            
	            @Override
	            public void onAdClosed() {
	                fullscreenAdShowed = false;
	                // Detaches this listener so its one-time handlers do not act on the next load; only
	                // a failure of that load is heard.
	                fullscreenAd.setAdListener(new AdListener() {
	                    @Override
	                    public void onAdFailedToLoad(int errorCode) {
	                        onLoadFailed();
	                    }
	                });
	                // The replacement listener is installed before loadAd() so that load's failure
	                // resets loadingStarted.
	                loadAd();
	                if (admobCallback != null) {
	                    admobCallback.onAdClosed(AdManager.this);
	                }
	                super.onAdClosed();
	            }
	        };
	        
            fullscreenAd.setAdListener(adListener);
            if (!isAdReady()) {
                loadAd();
            } else {
	            // Already loaded: runs the same path at once, cancelling the timeout and showing
	            // the ad.
	            adListener.onAdLoaded();
	        }
		} else if(admobCallback != null){
            admobCallback.onAdsDisabled(this);			
		}
	}
	
	/** A failed load ends the loading, so the next loadAd() call requests a new ad. */
	private synchronized void onLoadFailed() {
		loadingStarted = false;
	}

	protected synchronized void showAd() {
		fullscreenAd.show();
		// Clearing the flag after show() lets the reload after closing, or any later loadAd(),
		// start a new request.
		loadingStarted = false;
	}
	
	@Override
	public void onDestroy() {
		// Later requests then go through the null-context branch of createAdRequest().
		this.context = null;
		super.onDestroy();
	}

	public static abstract class AdmobCallback extends AdCallback {

	    /**
	     * Called when ad is loaded asynchronously.
	     * 
	     * @param adManager ad manager
	     * @return true if loaded ad should be displayed, false otherwise
	     */
	    public boolean onAdLoaded(IAdManager adManager) {
	        // Default: show the ad as soon as it loads.
	        return true;
	    }

	}
}
