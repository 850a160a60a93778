package com.mobile.bizo.makeababy2;

/**
 * An image task that is started once and reports to a listener.
 */
public interface ImageTask
{
    void start();

    void setListener(TaskCallback listener);
}
