/*
 * Integrates the Batch SDK into an activity, but only when a subclass returns a non-null key from
 * getBatchKey. With a key set, lifecycle callbacks are forwarded to Batch, onStart installs an
 * unlock listener and by default restores earlier unlocked offers, and codes typed into an input
 * dialog are redeemed asynchronously. Redeem and restore results come back through listener
 * objects. These call handleUnlockedFeatures, handleBatchError and hideBatchVeryfingDialog, which
 * route to overridable hooks that show toasts by default. An optional spinner dialog, built by
 * onCreateDialog under a fixed id, covers a redemption until the redeem listener hides it.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.batch.android.Batch;
import com.batch.android.Batch.Unlock;
import com.batch.android.BatchRestoreListener;
import com.batch.android.Config;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.billing.BillingActivity;

import java.util.List;

public abstract class BatchActivity extends BillingActivity {

	/**
	 * One id ties together showDialog in unlockWithBatchCodeAsync, the case in onCreateDialog and
	 * dismissDialog in hideBatchVeryfingDialog; a superclass dialog with the same id would be
	 * captured here instead of reaching super.onCreateDialog.
	 */
	protected static final int BATCH_VERIFYING_UNLOCK_DIALOG_ID = 1723948106;

	/**
	 * Every Batch lifecycle forward below checks this, so a subclass that keeps the default null
	 * key gets no Batch calls at all.
	 */
	protected boolean isBatchEnabled() {
		return getBatchKey() != null;
	}

	/**
	 * Called once per unlocked feature; restored is true for features coming back through restore
	 * and false for a freshly redeemed code.
	 */
	protected void onBatchFeatureUnlocked(String featureName, boolean restored) {
		showToastOnUI(getString(R.string.batch_unlock_success) + " featureName=" + featureName + ", restored=" + restored);
	}

	/**
	 * Called when a redeemed code was already consumed; the default runs a restore so the features
	 * that code unlocked are reported again.
	 */
	protected void onBatchFeatureRestoreNeeded() {
		restoreBatchOffers();
	}

	protected void onBatchConnectionError() {
		showToastOnUI(getString(R.string.batch_unlock_connection_error));
	}

	protected void onBatchKeyError() {
		showToastOnUI(getString(R.string.batch_unlock_key_error));
	}

	protected void onBatchServerError() {
		showToastOnUI(getString(R.string.batch_unlock_server_error));
	}

	public String getBatchVeryfingMessage() {
		return getString(R.string.batch_veryfing);
	}

	/**
	 * Holds the spinner most recently built by onCreateDialog.
	 */
	private ProgressDialog verifyingUnlockKeyDialog;

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
			case BATCH_VERIFYING_UNLOCK_DIALOG_ID:
				// The spinner cannot be cancelled by touch or back, so it stays up until
				// hideBatchVeryfingDialog dismisses it.
				verifyingUnlockKeyDialog = new ProgressDialog(this);
				verifyingUnlockKeyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				verifyingUnlockKeyDialog.setCanceledOnTouchOutside(false);
				verifyingUnlockKeyDialog.setCancelable(false);
				verifyingUnlockKeyDialog.setIndeterminate(true);
				verifyingUnlockKeyDialog.setMessage(getBatchVeryfingMessage());
				return verifyingUnlockKeyDialog;
		}

		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isBatchEnabled()) {
			// Configures Batch during onCreate, which runs before the Batch.onStart call in
			// onStart.
			Batch.setConfig(new Config(getBatchKey()));
		}

	}

	/**
	 * The default null disables all Batch handling; subclasses override this to return their key.
	 */
	protected String getBatchKey() {
		return null;
	}

	@Override
	protected void onDestroy() {
		if (isBatchEnabled()) {
			Batch.onDestroy(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (isBatchEnabled()) {
			// A new unlock listener bound to this activity is installed on every start, ahead of
			// Batch.onStart.
			Unlock.setUnlockListener(new BatchUnlockListener2(this));
			Batch.onStart(this);

			// isBatchRestoreNeeded returns true by default, so a restore runs on every start
			// unless a subclass limits it.
			if (isBatchRestoreNeeded()) {
				restoreBatchOffers();
			}
		}
	}

	@Override
	protected void onStop() {
		if (isBatchEnabled()) {
			Batch.onStop(this);
		}
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (isBatchEnabled()) {
			Batch.onNewIntent(this, intent);
		}
		super.onNewIntent(intent);
	}

	/**
	 * Passes each feature's reference to onBatchFeatureUnlocked; an empty list triggers no hook.
	 */
	final void handleUnlockedFeatures(List<Feature> features, boolean restored) {
		for (final Feature feature : features) {
			onBatchFeatureUnlocked(feature.getReference(), restored);
		}
	}

	protected void handleBatchError(FailReason result) {
		// NETWORK_ERROR maps to the connection hook, INVALID_CODE and MISMATCH_CONDITIONS to the
		// key hook, and any other reason, null included, to the server hook.
		if (result == FailReason.NETWORK_ERROR) {
			onBatchConnectionError();
		} else if (result == FailReason.INVALID_CODE || result == FailReason.MISMATCH_CONDITIONS) {
			onBatchKeyError();
		} else {
			onBatchServerError();
		}
	}

	protected boolean isBatchRestoreNeeded() {
		return true;
	}

	protected void restoreBatchOffers() {
		restoreBatchOffers(restoreListener);
	}

	/**
	 * One callback object is shared by every restore started through restoreBatchOffers().
	 */
	private BatchRestoreListener restoreListener = new BatchRestoreCallback(this);

	private void restoreBatchOffers(BatchRestoreListener listener) {
		Unlock.restore(listener);
	}

	public void unlockWithBatchCodeAsync(String codeString, boolean showsVerifyingDialog, final BatchUnlockCallback callback) {
		// The same flag goes to the redeem listener, so the spinner is hidden only when it was
		// shown here.
		if (showsVerifyingDialog) {
			showDialog(BATCH_VERIFYING_UNLOCK_DIALOG_ID);
		}

		Unlock.redeemCode(codeString, new BatchRedeemCodeListener(this, callback, showsVerifyingDialog));
	}

	public synchronized void showBatchUnlockDialog(boolean showsVerifyingDialog, final BatchUnlockCallback callback) {
		final EditText input = new EditText(this);
		// Cancel only closes the dialog; the positive button hands the EditText to
		// BatchUnlockDialogClickListener, which reads it at click time.
		new AlertDialog.Builder(this).setTitle(R.string.batch_unlock_title).setMessage(R.string.batch_unlock_message).setView(input)
				.setPositiveButton(R.string.batch_unlock_unlock_button, new BatchUnlockDialogClickListener(this, input, showsVerifyingDialog, callback))
				.setNegativeButton(R.string.batch_unlock_cancel_button, null).create().show();
	}

	final void hideBatchVeryfingDialog() {
		// Throwables are swallowed because dismissDialog throws IllegalArgumentException when no
		// dialog with this id was ever shown through showDialog.
		try {
			dismissDialog(BATCH_VERIFYING_UNLOCK_DIALOG_ID);
		} catch (Throwable ex) {
		}
	}
}
