/*
 * Shows a long toast with the given message through the activity's application context;
 * KeyActivity posts it with runOnUiThread so it is shown on the UI thread.
 */
package com.mobile.bizo.key;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

	private KeyActivity activity;
	private String message;

	ToastRunnable(KeyActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}
