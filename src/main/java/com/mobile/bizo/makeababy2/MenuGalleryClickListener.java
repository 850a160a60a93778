/*
 * Forwards a click on the gallery button to the host activity's onGallery, through the fragment's
 * menuCallback set in onAttach.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class MenuGalleryClickListener implements View.OnClickListener {
	private MenuFragment fragment;

	MenuGalleryClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.menuCallback.onGallery();
	}
}
