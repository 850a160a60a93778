/*
 * Reports the outcome of saving in a long toast. On success it shows the saved-photo text followed
 * by a space and the child file's path; otherwise it shows the task's own message.
 */
package com.mobile.bizo.makeababy2;

import android.widget.Toast;

final class SavedFileToastCallback implements TaskResultCallback
{
    private MainActivity activity;
    
    SavedFileToastCallback(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onComplete(TaskResult result)
    {
        String toastText;
        if(result.hasImage())
        {
            PhotoBundle bundle = (PhotoBundle) result.getData();
            // The data must be a PhotoBundle whose childFile is set, or the cast or getPath
            // throws.
            toastText = activity.getString(R.string.b_saved_childs_photo) + " " + bundle.childFile.getPath();
        }
        else
        {
            toastText = result.getMessage();
        }
        Toast.makeText(activity.getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
    }
}
