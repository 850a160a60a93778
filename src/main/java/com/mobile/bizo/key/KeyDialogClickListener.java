/*
 * Serves as the click handler set directly on the unlock dialog's positive button after it is
 * shown. It reads the typed key and asks the activity to start verification. It dismisses the
 * dialog only when the key was accepted as well-formed, so a malformed entry leaves the dialog
 * open beside the error toast.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class KeyDialogClickListener implements View.OnClickListener {

	private KeyActivity activity;
	private EditText input;
	private String appName;
	private String malformedKeyText;
	private String statusMessage;
	private AlertDialog dialog;

	KeyDialogClickListener(KeyActivity activity, EditText input, String appName, String malformedKeyText, String statusMessage, AlertDialog dialog) {
		this.activity = activity;
		this.input = input;
		this.appName = appName;
		this.malformedKeyText = malformedKeyText;
		this.statusMessage = statusMessage;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String unlockKey = input.getText().toString();
		boolean validKey = activity.unlockWithKeyAsync(appName, unlockKey, malformedKeyText, statusMessage);
		// Here false means malformed: unlockWithKeyAsync has already shown the toast and started
		// no task.
		if (validKey) {
			dialog.dismiss();
		}
	}
}
