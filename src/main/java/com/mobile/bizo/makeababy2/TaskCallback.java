package com.mobile.bizo.makeababy2;

/**
 * Receives progress text and the final result of an image task.
 */
public abstract interface TaskCallback
{
    public abstract void onProgress(String paramString);

    public abstract void onTaskFinished(ImageTask task, TaskResult result, Object paramObject);
}
