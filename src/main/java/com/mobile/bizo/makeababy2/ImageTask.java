package com.mobile.bizo.makeababy2;

/**
 * An image task that is started with execute2 and reports to a listener.
 */
public abstract interface ImageTask
{
    public abstract void execute2();

    public abstract void setListener(TaskCallback paramTaskCallback);
}
