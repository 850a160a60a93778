/*
 * Runnable that, when run, passes the activity's application context and true to a static helper.
 */
package com.mobile.bizo.makeababy2;

final class GalleryRefresher implements Runnable
{
    private MainActivity activity;

    GalleryRefresher(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public final void run()
    {
    	android.support.graphics.drawable.g.b(this.activity.getApplicationContext(), true);
    }
}
