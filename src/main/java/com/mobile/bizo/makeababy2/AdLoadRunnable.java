/*
 * Registers a RatePromptCallback as the sign-in listener and then starts sign-in, so the listener
 * is in place before any sign-in signal arrives.
 */
package com.mobile.bizo.makeababy2;

final class AdLoadRunnable implements Runnable
{
	final MainActivity activity;

	AdLoadRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.setSignInListener(new RatePromptCallback(this));
    	activity.signIn();
	}
}
