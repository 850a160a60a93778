/*
 * Answers the activity's boolean result once. It runs refresher whatever the result is, then
 * unregisters itself so later results do not run it again.
 */
package com.mobile.bizo.makeababy2;

final class InterstitialCallback implements BooleanResultCallback
{
    private InterstitialRunnable owner;
    
    InterstitialCallback(InterstitialRunnable owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onResult(boolean result)
    {
        owner.activity.refresher.run();
        /* clear the callback */
        owner.activity.setResultListener((BooleanResultCallback) null);
    }
}
