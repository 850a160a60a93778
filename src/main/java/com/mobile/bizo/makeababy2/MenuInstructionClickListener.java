/*
 * Forwards a click on the how-to-play button to menuCallback.onInstruction; menuCallback is set
 * when the fragment attaches.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class MenuInstructionClickListener implements View.OnClickListener {
	private MenuFragment fragment;

	MenuInstructionClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.menuCallback.onInstruction();
	}
}
