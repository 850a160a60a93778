package com.mobile.bizo.makeababy2;

import android.view.View;

/**
 * Forwards the More Apps button to the menu callback.
 */
final class SeventhMenuClickListener implements View.OnClickListener {
	private MenuFragment fragment;

	SeventhMenuClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.menuCallback.onMoreGames();
	}
}
