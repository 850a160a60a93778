/*
 * Shares a finished child photo. On success it copies the given intent, attaches the photo file as
 * EXTRA_STREAM and opens a chooser. On failure it toasts the sharing-error text followed by the
 * task's message.
 */
package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class ShareImageCallback implements TaskResultCallback
{
    private MainActivity activity;
    private Intent intent;
    
    ShareImageCallback(MainActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public final void onComplete(TaskResult result)
    {
        boolean error = true;
        String message = "";
        
        if(result.hasImage())
        {
            PhotoHolder childPhoto = (PhotoHolder) result.getData();
            
            // Copying leaves the template intent unchanged, so it can be reused for later shares.
            Intent sendIntent = new Intent(intent);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(childPhoto.getFile()));
            // The chooser lets the user pick any app that handles the copied intent, titled with
            // the chooser string.
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.b_chooser_title)));
            error = false;
        }
        else
        {
            // Example: the message is the sharing-error text, a space, then the result's message.
            message = activity.getString(R.string.b_error_sharing_photo) + " " + result.getMessage();
        }
        
        if(error)
        {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
