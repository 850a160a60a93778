/*
 * Shares the child photo together with both parents' photos. On success it wraps the bundle's
 * three bitmap-and-file pairs in PhotoHolders and passes them, with the intent, to
 * activity.shareResult. On failure it toasts the sharing-error text and the task's message.
 */
package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.widget.Toast;

final class ThreeImageCallback implements TaskResultCallback
{
    private MainActivity activity;
    private Intent intent;
    
    ThreeImageCallback(MainActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public final void onComplete(TaskResult result)
    {
        // error is cleared only on the success branch, so the toast below appears only for
        // failures.
        boolean error = true;
        String message = "";
        
        if(result.hasImage())
        {
            // The data must be a PhotoBundle, or the cast throws.
            PhotoBundle bundle = (PhotoBundle) result.getData();
            PhotoHolder childPhoto = new PhotoHolder(bundle.childBitmap, bundle.childFile);
            PhotoHolder yourPhoto = new PhotoHolder(bundle.yourBitmap, bundle.yourFile);
            PhotoHolder partnerPhoto = new PhotoHolder(bundle.partnerBitmap, bundle.partnerFile);
            
            activity.shareResult(childPhoto, yourPhoto, partnerPhoto, intent);
            error = false;
            message = "";
        }
        else
        {
            message = activity.getString(R.string.b_error_sharing_photo) + " " + result.getMessage();
        }
        
        if(error)
        {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
