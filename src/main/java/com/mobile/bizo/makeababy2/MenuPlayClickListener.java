/*
 * Forwards a click on the play button to menuCallback.onChooseYourPhoto, which the fragment's host
 * activity implements.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class MenuPlayClickListener implements View.OnClickListener
{
	private MenuFragment fragment;

	MenuPlayClickListener(MenuFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
        fragment.menuCallback.onChooseYourPhoto();
	}
}
