/*
 * Runs before the first draw of the activity's window. It schedules touch to be enabled 500 ms
 * later and then removes itself, so later frames do not schedule again. Returning true lets that
 * draw go ahead.
 */
package com.mobile.bizo.makeababy2;

import android.os.Handler;
import android.view.ViewTreeObserver;

final class FirstDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final MainActivity activity;

    FirstDrawListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw()
    {
    	/* enable touch shortly after the first draw */
    	new Handler().postDelayed(new EnableTouchRunnable(this), 500);
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
