package com.mobile.bizo.makeababy2;

/**
 * Implemented by the activity hosting MenuFragment: one action per menu button.
 */
public interface MenuActionCallback {
	/**
	 * The Play button calls this one; method names follow the actions, not the button labels.
	 */
	void onChooseYourPhoto();

	void onGallery();

	void onInstruction();

	void onUnlock();

	void onFacebook();

	void onPrivacyPolicy();

	void onMoreGames();

	void onRate();
}
