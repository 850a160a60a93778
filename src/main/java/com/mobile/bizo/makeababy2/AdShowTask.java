/*
 * Attaches an InterstitialAdListener built from this task to the shared interstitial ad, then
 * shows the ad only when AdManager.shouldShowAd agrees.
 */
package com.mobile.bizo.makeababy2;

final class AdShowTask implements Runnable
{
    final boolean showOnLoad;

    AdShowTask(boolean showOnLoad)
    {
        this.showOnLoad = showOnLoad;
    }

    @Override
    public final void run()
    {
			AdManager.interstitialAd.setAdListener(new InterstitialAdListener(this));
			if(AdManager.shouldShowAd())
			{
            	AdManager.interstitialAd.show();
			}

    }
}
