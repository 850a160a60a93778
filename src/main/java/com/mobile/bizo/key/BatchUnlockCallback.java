package com.mobile.bizo.key;

import com.batch.android.FailReason;

public interface BatchUnlockCallback {
	/**
	 * Receives the key whose unlock succeeded.
	 */
	void onUnlockSuccess(String key);

	/**
	 * Returns true when the failure was handled, so the activity reports nothing itself.
	 */
	boolean onUnlockFailed(String key, FailReason reason);

	void onRestoreNeeded(String key);
}
