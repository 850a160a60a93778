package com.mobile.bizo.key;

import com.batch.android.BatchUnlockListener;
import com.batch.android.Offer;

/**
 * Hands the features of an offer that Batch unlocks by itself to the activity.
 */
final class BatchUnlockListener2 implements BatchUnlockListener {
	private BatchActivity activity;

	BatchUnlockListener2(BatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRedeemAutomaticOffer(Offer offer) {
		// false tells the activity these features come from an offer, not from a restore.
		activity.handleUnlockedFeatures(offer.getFeatures(), false);
	}
}
