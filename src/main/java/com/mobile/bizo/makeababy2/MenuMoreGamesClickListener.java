/*
 * Forwards a click on the more-apps button to menuCallback.onMoreGames, which is implemented by
 * the fragment's host activity.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class MenuMoreGamesClickListener implements View.OnClickListener {
	private MenuFragment fragment;

	MenuMoreGamesClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.menuCallback.onMoreGames();
	}
}
