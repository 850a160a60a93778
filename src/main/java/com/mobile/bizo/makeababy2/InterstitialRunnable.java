/*
 * Registers an InterstitialCallback as the result listener before starting the Instagram share, so
 * the callback is in place when the result arrives.
 */
package com.mobile.bizo.makeababy2;

final class InterstitialRunnable implements Runnable
{
	final MainActivity activity;

	InterstitialRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.setResultListener(new InterstitialCallback(this));
    	activity.shareToInstagram();
	}
}
