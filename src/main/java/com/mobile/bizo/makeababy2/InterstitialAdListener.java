/*
 * Reacts to an interstitial ad closing. When config.showOnLoad is set, the process exits;
 * otherwise the next interstitial is requested so one is ready later.
 */
package com.mobile.bizo.makeababy2;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener
{
	private AdShowTask config;

	InterstitialAdListener(AdShowTask config)
	{
		this.config = config;
	}
	
	@Override
	public final void onAdOpened()
	{
	    super.onAdOpened();
	}
	
	@Override
	public final void onAdClosed()
	{
		if(config.showOnLoad)
		{
			// System.exit ends the process at once, so super.onAdClosed is not reached on this
			// branch.
			System.exit(0);
		}
		else
		{
			/* load the next interstitial */
			AdManager.interstitialAd.loadAd(AdManager.buildAdRequest());
		}
		
		super.onAdClosed();
	}
}
