package com.mobile.bizo.makeababy2;

/**
 * Receives a task's result as the userData of TaskCompleteListener.
 */
public interface TaskCallback2
{
    void onComplete(TaskResult result);
}
