/*
 * Receives the two sign-in signals registered by AdLoadRunnable. When enabled, it builds an intent
 * through k using the app's Play Store link and share description, then starts it for a result.
 * When visible, it runs the activity's refresher. Only onVisibilityChanged unregisters the
 * listener.
 */
package com.mobile.bizo.makeababy2;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.k;

final class RatePromptCallback implements BooleanPairCallback
{
    private AdLoadRunnable owner;
    
    RatePromptCallback(AdLoadRunnable owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void onEnabledChanged(boolean enabled)
    {
        if(enabled)
        {
        	/* share the app on Google+ */
        	GooglePlusActivity gpActivity = owner.activity;
        	
    		// The link is built from the running app's own package name.
    		final String marketUrl = "https://play.google.com/store/apps/details?id=" + gpActivity.getPackageName();
    		
    		Intent shareIntent = new k(gpActivity)
    		    .a("INSTALL", Uri.parse(marketUrl), null)
    		    .a(Uri.parse(marketUrl))
    		    .a(gpActivity.getString(R.string.ba2_share_description))
    		    .a();
    		gpActivity.startActivityForResult(shareIntent, 9001);
        }
    }
    
    @Override
    public final void onVisibilityChanged(boolean visible)
    {
        if(visible)
        {
            owner.activity.refresher.run();
        }
    
        /* clear the callback */
        owner.activity.setSignInListener((BooleanPairCallback) null);
    }
}
