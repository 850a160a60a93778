package com.mobile.bizo.makeababy2;

import android.view.View;

/**
 * Forwards the Info button, which opens the Facebook page, to the menu callback.
 */
final class MenuFacebookClickListener implements View.OnClickListener {
	private MenuFragment fragment;

	MenuFacebookClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// menuCallback must be set by the time of the click, or this throws.
		fragment.menuCallback.onFacebook();
	}
}
