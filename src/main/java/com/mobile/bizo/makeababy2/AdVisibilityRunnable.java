/*
 * Wraps an ad view and a flag so that running it shows the ad when the flag is true and removes it
 * otherwise.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

import com.google.android.gms.ads.AdView;

final class AdVisibilityRunnable implements Runnable {

	private AdView adView;
	private boolean visible;

	AdVisibilityRunnable(AdView adView, boolean visible) {
		this.adView = adView;
		this.visible = visible;
	}
	
	@Override
	public final void run() {
		// GONE rather than INVISIBLE, so a hidden ad gives up its layout space.
		this.adView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
