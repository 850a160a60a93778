/*
 * Forwards a click on the Google Play button to menuCallback.onRate, which is implemented by the
 * host activity.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class MenuRateClickListener implements View.OnClickListener
{
	private MenuFragment fragment;

	MenuRateClickListener(MenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
        fragment.menuCallback.onRate();
	}
}
