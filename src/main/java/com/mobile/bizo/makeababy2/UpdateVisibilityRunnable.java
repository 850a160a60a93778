/*
 * Hides the menu's button container when g.q returns true for the activity and shows it otherwise.
 * MenuFragment posts it to the UI thread.
 */
package com.mobile.bizo.makeababy2;

import android.support.graphics.drawable.g;
import android.view.View;

final class UpdateVisibilityRunnable implements Runnable
{
    private MenuFragment fragment;
    
    UpdateVisibilityRunnable(MenuFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void run()
    {
		fragment.buttonContainer.setVisibility(g.q(fragment.getActivity()) ? View.GONE : View.VISIBLE);
    }
}
