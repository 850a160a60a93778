package com.mobile.bizo.makeababy2;

/**
 * Runs whichever action the activity has stored in refresher at the moment run is called, not
 * at construction.
 */
final class MainCallbackRunnable implements Runnable
{
    private MainActivity activity;
    
    MainCallbackRunnable(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        activity.runWithPublishPermission(activity.refresher);
    }
}
