/*
 * Maps a finished key task's result to KeyActivity hooks. Success calls onUnlockAllItems or
 * onUnlockSomeItems. Failure first offers the KeyModuleResult to handleUnlockError, and only when
 * that returns false does it call the matching error toast hook. Afterwards it clears
 * activity.keyTask so nothing is retained on the next configuration change.
 */
package com.mobile.bizo.key;

import com.mobile.bizo.key.KeyModuleTask.KeyModuleResult;

final class KeyTaskResultHandler implements TaskListener {

	private KeyActivity activity;

	KeyTaskResultHandler(KeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(KeyTaskResult keyTaskResult) {
		if (keyTaskResult.isSuccess()) {
			// getResult must be non-null here; KeyModuleTask sets one on each success it produces.
			if (keyTaskResult.getResult().equals(KeyModuleResult.ALL_ITEMS_UNLOCKED)) {
				activity.onUnlockAllItems();
			} else if (keyTaskResult.getResult().equals(KeyModuleResult.SOME_ITEMS_UNLOCKED)) {
				activity.onUnlockSomeItems();
			}
		} else {
			// The cast requires a KeyModuleResult; a success code arriving here matches no case
			// and shows nothing.
			KeyModuleResult unlockError = (KeyModuleResult) keyTaskResult.getResult();
			if (!activity.handleUnlockError(unlockError)) {
				switch (unlockError) {
					case CONNECTION_ERROR:
						activity.onConnectionError();
						break;
					case SERVER_ERROR:
						activity.onServerError();
						break;
					case DEVICE_ERROR:
						activity.onDeviceError();
						break;
					case HASH_ERROR:
						activity.onHashError();
						break;
					case KEY_ERROR:
						activity.onKeyError();
						break;
				}
			}
		}
		activity.keyTask = null;
	}

	@Override
	public final void onProgress(String statusMessage, Integer progress) {
	}
}
