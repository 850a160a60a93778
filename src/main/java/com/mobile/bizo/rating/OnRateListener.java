package com.mobile.bizo.rating;

/**
 * Told what the user did with the rate dialog. A rating reports the chosen stars; "don't show
 * again" and cancelling need no answer unless a listener overrides them.
 */
public interface OnRateListener {
	void onRate(int rate, boolean dontShowAnyMore);

	/**
	 * Reports a rating with the don't-show-again flag set to false.
	 */
	default void onRate(int rate) {
		onRate(rate, false);
	}

	default void onDontShowAgain(int rate) {
	}

	default void onCancel(int rate) {
	}
}
