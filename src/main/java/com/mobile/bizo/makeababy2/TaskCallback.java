/*
 * Listener for image tasks: it receives progress text while a task runs, then the task and its
 * result when it finishes.
 */
package com.mobile.bizo.makeababy2;

public interface TaskCallback
{
    void onProgress(String message);

    void onTaskFinished(ImageTask task, TaskResult result, Object userData);
}
