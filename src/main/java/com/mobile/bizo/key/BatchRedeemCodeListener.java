/*
 * Receives Batch redeem results for one unlockWithBatchCodeAsync call and routes them to the
 * BatchActivity and the optional caller callback. On success it reports the offer's features as
 * not restored. On failure, an already-consumed code triggers a restore, and other failures go
 * first to the callback, then fall back to the activity's error hooks. On both paths the verifying
 * dialog is hidden last, and only if it was shown.
 */
package com.mobile.bizo.key;

import com.batch.android.BatchCodeListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.CodeErrorInfoType;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.mobile.bizo.common.Log;

final class BatchRedeemCodeListener implements BatchCodeListener {

	private BatchActivity activity;
	private BatchUnlockCallback callback;
	private boolean showsVerifyingDialog;

	BatchRedeemCodeListener(BatchActivity activity, BatchUnlockCallback callback, boolean showsVerifyingDialog) {
		this.activity = activity;
		this.callback = callback;
		this.showsVerifyingDialog = showsVerifyingDialog;
	}

	@Override
	public final void onRedeemCodeSuccess(String codeString, Offer offer) {
		Log.i("batch", "onRedeemCodeSuccess");
		activity.handleUnlockedFeatures(offer.getFeatures(), false);

		if (callback != null) {
			callback.onUnlockSuccess(codeString);
		}

		if (showsVerifyingDialog) {
			activity.hideBatchVeryfingDialog();
		}
	}

	@Override
	public final void onRedeemCodeFailed(String codeString, FailReason result, CodeErrorInfo codeErrorInfo) {
		boolean handled = false;

		// An already-consumed code counts as handled: the activity restores instead of showing an
		// error, and codeErrorInfo is null-checked before its type is read.
		if (result == FailReason.INVALID_CODE && codeErrorInfo != null && codeErrorInfo.getType() == CodeErrorInfoType.ALREADY_CONSUMED) {
			activity.onBatchFeatureRestoreNeeded();
			if (callback != null) {
				callback.onRestoreNeeded(codeString);
			}
			handled = true;
		} else {
			if (callback != null) {
				// A callback returning true suppresses the activity's default error toast; with no
				// callback, handleBatchError always runs.
				if (callback.onUnlockFailed(codeString, result)) {
					handled = true;
				}
			}
		}

		if (!handled) {
			activity.handleBatchError(result);
		}

		if (showsVerifyingDialog) {
			activity.hideBatchVeryfingDialog();
		}
	}
}
