package com.mobile.bizo.key;

import com.batch.android.BatchRestoreListener;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.mobile.bizo.common.Log;

import java.util.List;

/**
 * Hands restored features to the activity; a failure is only logged, as a restore runs on every
 * start.
 */
final class BatchRestoreCallback implements BatchRestoreListener {
	private BatchActivity activity;

	BatchRestoreCallback(BatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRestoreSucceed(List<Feature> features) {
		// true marks the features as restored. Automatic offers in BatchUnlockListener2 pass false
		// instead.
		activity.handleUnlockedFeatures(features, true);
	}

	@Override
	public final void onRestoreFailed(FailReason reason) {
		// Nothing is handed to the activity on failure.
		Log.e("batch", "Restore failed: " + reason);
	}
}
