/*
 * Callback that receives a finished task's TaskResult, whether it succeeded or failed.
 */
package com.mobile.bizo.makeababy2;

public interface TaskResultCallback
{
    void onComplete(TaskResult result);
}
