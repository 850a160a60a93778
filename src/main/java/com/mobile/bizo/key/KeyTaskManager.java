/*
 * Drives one KeyTask at a time for an activity, showing a non-cancelable spinner while it runs and
 * forwarding the final result to the wrapped listener. The manager is itself the task's listener:
 * progress updates set the dialog's message and show it on the UI thread. detachTask and reattach
 * move a task between manager instances across activity recreation.
 */
package com.mobile.bizo.key;

import android.app.Activity;
import android.app.ProgressDialog;

import com.mobile.bizo.common.Log;

public final class KeyTaskManager implements TaskListener {

	private TaskListener listener;
	Activity activity;
	ProgressDialog progressDialog;
	private KeyTask task;
	private boolean cancelled;

	private KeyTaskManager(Activity activity, TaskListener listener, int progressMax, boolean notCancellable, boolean progressDialogIndeterminate) {
		this.listener = listener;
		this.activity = activity;
		// The dialog is always an indeterminate spinner that touch and back cannot cancel.
		this.progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMax(100);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("");
	}

	public KeyTaskManager(Activity activity, TaskListener listener) {
		this(activity, listener, 100, true, false);
	}

	public final void start(KeyTask task) {
		this.task = task;
		cancelled = false;
		task.setListener(this);
		task.start();
	}

	@Override
	public final void onResult(KeyTaskResult result) {
		// Dismisses and resets the dialog before forwarding, then clears the task, so hasTask
		// turns false and onStart stops showing the dialog again.
		progressDialog.dismiss();
		progressDialog.setProgress(0);
		listener.onResult(result);
		task = null;
	}

	@Override
	public final void onProgress(String statusMessage, Integer progress) {
		if (cancelled) {
			return;
		}

		if (statusMessage != null)
			progressDialog.setMessage(statusMessage);

		if (progress != null)
			progressDialog.setProgress(progress);

		// The show call is posted to the UI thread; a failure such as a null activity after
		// release is caught and logged.
		if (!progressDialog.isShowing()) {
			try {
				activity.runOnUiThread(new ProgressDialogRunnable(this));
			} catch (Throwable e) {
				Log.e("TaskManager", "Cannot show ProgressDialog: " + e.getMessage());
			}
		}
	}

	public final void release() {
		try {
			progressDialog.dismiss();
		} catch (Throwable e) {
		}
		this.activity = null;
	}

	public final void dismissDialog() {
		progressDialog.dismiss();
	}

	/**
	 * Clearing the task's listener makes the task keep a result that finishes now, instead of
	 * sending it to this manager.
	 */
	public final Object detachTask() {
		if (task != null) {
			task.setListener(null);
		}
		return task;
	}

	public final void reattach(KeyTask task) {
		this.task = task;
		if (task != null) {
			// setListener shows progress again and replays any finished result through onResult.
			task.setListener(this);
		}
	}

	public final boolean hasTask() {
		return task != null;
	}
}
