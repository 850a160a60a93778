/*
 * Sets the activity's touchEnabled flag to true and logs it. FirstDrawListener posts it to run
 * after the first draw.
 */
package com.mobile.bizo.makeababy2;

import android.util.Log;

final class EnableTouchRunnable implements Runnable
{
    private FirstDrawListener listener;
    
    EnableTouchRunnable(FirstDrawListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public final void run()
    {
    	Log.i("MainActivity", "touch enabled");
        listener.activity.touchEnabled = true;
    }
}
