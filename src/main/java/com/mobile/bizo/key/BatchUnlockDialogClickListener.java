/*
 * Acts as the positive-button handler of the Batch unlock dialog: it reads the typed code at click
 * time and passes it, with the stored dialog flag and callback, to unlockWithBatchCodeAsync.
 */
package com.mobile.bizo.key;

import android.content.DialogInterface;
import android.widget.EditText;

final class BatchUnlockDialogClickListener implements DialogInterface.OnClickListener {

	private BatchActivity activity;
	private EditText input;
	private boolean showsVerifyingDialog;
	private BatchUnlockCallback callback;

	BatchUnlockDialogClickListener(BatchActivity activity, EditText input, boolean showsVerifyingDialog, BatchUnlockCallback callback) {
		this.activity = activity;
		this.input = input;
		this.showsVerifyingDialog = showsVerifyingDialog;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String str = input.getText().toString();
		// A null text is replaced by an empty string, so the redeem call made from here never
		// receives null.
		if (str == null) {
			str = "";
		}
		activity.unlockWithBatchCodeAsync(str, showsVerifyingDialog, callback);
	}
}
