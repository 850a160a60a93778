/*
 * Runs on the UI thread to show the manager's progress dialog, first setting the manager's current
 * activity as its owner.
 */
package com.mobile.bizo.key;

final class ProgressDialogRunnable implements Runnable {
private KeyTaskManager manager;

ProgressDialogRunnable(KeyTaskManager manager) {
	this.manager = manager;
}

@Override
public final void run() {
	manager.progressDialog.setOwnerActivity(manager.activity);
	manager.progressDialog.show();
}
}
