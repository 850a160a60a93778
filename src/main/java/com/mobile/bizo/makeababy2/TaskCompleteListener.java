/*
 * Acts as a task manager's TaskCallback. It passes each finished task's result to the
 * TaskResultCallback carried in userData and drops progress text.
 */
package com.mobile.bizo.makeababy2;

import android.util.Log;

/**
 * Forwards a finished task's result to the TaskResultCallback passed as userData.
 */
final class TaskCompleteListener implements TaskCallback
{
    TaskCompleteListener(MainActivity activity)
    {
    }
    
    @Override
    public final void onTaskFinished(ImageTask sender, TaskResult result, Object userData)
    {
    	Log.i("test", "taskManager onComplete");
        if(userData instanceof TaskResultCallback)
        {
            ((TaskResultCallback) userData).onComplete(result);
        }
        else
        {
            // Any other userData throws here, including null, because instanceof is false for
            // null.
            throw new ClassCastException("UserData should be an instance of OnTaskCompleteCallback");
        }
    }
    
    @Override
    public final void onProgress(String message)
    {
    }
}
