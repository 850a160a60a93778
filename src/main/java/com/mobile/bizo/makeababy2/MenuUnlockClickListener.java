package com.mobile.bizo.makeababy2;

import android.view.View;

/**
 * Forwards the Disclaimer button, which unlocks the full version, to the menu callback.
 */
final class MenuUnlockClickListener implements View.OnClickListener
{
	private MenuFragment fragment;

	MenuUnlockClickListener(MenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
        // menuCallback must be set by the time of the click, or this throws.
        fragment.menuCallback.onUnlock();
	}
}
