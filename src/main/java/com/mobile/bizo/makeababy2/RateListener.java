/*
 * Sets interstitialShown on the activity when the user gives a rating above 3, meaning 4 or more.
 * Lower ratings and the dontShowAnyMore flag are ignored.
 */
package com.mobile.bizo.makeababy2;

import com.mobile.bizo.rating.OnRateListener;

final class RateListener implements OnRateListener
{
    private MainActivity activity;
    
    RateListener(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onRate(int rate, boolean dontShowAnyMore)
    {
        if(rate > 3)
        {
            activity.interstitialShown = true;
        }
    }
}
