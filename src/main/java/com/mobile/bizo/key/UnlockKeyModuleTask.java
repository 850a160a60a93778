package com.mobile.bizo.key;

import android.content.Context;

import java.util.List;

/**
 * Unlocks what the key server grants in the activity. Both calls come on the task's worker thread.
 */
final class UnlockKeyModuleTask extends KeyModuleTask {
	private final KeyActivity activity;

	UnlockKeyModuleTask(KeyActivity activity, Context context, String appName, String key, String statusMessage) {
		super(context, appName, key, statusMessage);
		this.activity = activity;
	}

	@Override
	protected void unlockItems(List<Integer> itemsId) {
		// Calls the activity directly on the worker thread, so its unlock methods must cope with
		// running off the main thread.
		activity.unlockSomeItems(itemsId);
	}

	@Override
	protected void unlockAll() {
		activity.unlockAllItems();
	}
}
