/*
 * Forwards a click on the privacy policy button to menuCallback.onPrivacyPolicy of the attached
 * host activity.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class MenuPrivacyPolicyClickListener implements View.OnClickListener {
	private MenuFragment fragment;

	MenuPrivacyPolicyClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.menuCallback.onPrivacyPolicy();
	}
}
