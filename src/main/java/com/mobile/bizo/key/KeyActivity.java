/*
 * Provides an activity base for unlocking items with a typed key checked by a server.
 * showKeyUnlockDialog builds an input dialog whose positive button calls unlockWithKeyAsync. A
 * well-formed key starts an UnlockKeyModuleTask through a KeyTaskManager, which shows a spinner
 * while the task runs and passes the result to KeyTaskResultHandler, which calls the onUnlock and
 * on-error hooks below. Across configuration changes the running task is retained and reattached
 * in the next instance's onCreate, with the spinner dismissed on save and shown again on start.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.mobile.bizo.key.KeyModuleTask.KeyModuleResult;
import com.mobile.bizo.mail.MailActivity;

import java.util.List;
import java.util.regex.Pattern;

public abstract class KeyActivity extends MailActivity {
	public static final String MALFORMED_KEY_ERROR = "Malformed key. Make sure it's typed correctly.";

	/**
	 * Holds the running task or null; KeyTaskResultHandler clears it when a result is delivered,
	 * and onRetainCustomNonConfigurationInstance returns it.
	 */
	KeyModuleTask keyTask;
	/**
	 * Set by showKeyUnlockDialog and shown by onMalformedKeyError; it stays null until a dialog
	 * has been shown.
	 */
	private String malformedKeyText;
	private KeyTaskManager taskManager;

	/**
	 * Method called after successful key unlock of all items.
	 */
	protected void onUnlockAllItems() {
		showToast("All items are now unlocked!");
	}

	/**
	 * Method called after successful key unlock of some items.
	 */
	protected void onUnlockSomeItems() {
		showToast("Some items have been unlocked!");
	}

	protected void onServerError() {
		showToast("Server didn't respond. Try again later or contact us if problem persists.");
	}

	protected void onConnectionError() {
		showToast("Could not connect with server. Check your Internet connection.");
	}

	protected void onDeviceError() {
		showToast("Your device is not supported. We are sorry.");
	}

	protected void onHashError() {
		showToast("We are unable to verify your key. Please contact us.");
	}

	protected void onKeyError() {
		showToast("Your key is incorrect or inactive.");
	}

	protected void onMalformedKeyError() {
		showToast(malformedKeyText);
	}

	private void showToast(String message) {
		// Posts the toast to the UI thread, so these hooks can be called from any thread.
		runOnUiThread(new ToastRunnable(this, message));
	}

	/**
	 * This method may be overridden to return some information about handling
	 * unlock error for showing user friendly dialog etc.
	 */
	protected boolean handleUnlockError(KeyModuleResult errorResult) {
		// Returning true suppresses the default toast for that error in KeyTaskResultHandler.
		return false;
	}

	protected void unlockSomeItems(List<Integer> itemsId) {
	}

	protected void unlockAllItems() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new manager is built for each activity instance; its result handler routes outcomes to
		// this instance's hooks.
		taskManager = new KeyTaskManager(this, new KeyTaskResultHandler(this));

		// A task retained by the previous instance is reattached; setListener then replays the
		// status message, and also the result if the task finished while detached.
		if (getLastCustomNonConfigurationInstance() != null) {
			if (getLastCustomNonConfigurationInstance() instanceof KeyModuleTask) {
				keyTask = (KeyModuleTask) getLastCustomNonConfigurationInstance();
				taskManager.reattach(keyTask);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the spinner and drops the manager's activity reference.
		taskManager.release();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The spinner is dismissed while a task runs; onStart shows it again through onProgress.
		if (taskManager != null) {
			if (taskManager.hasTask()) {
				taskManager.dismissDialog();
			}
		}

	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Detaching clears the task's listener, so a result finishing before reattach is kept
		// inside the task instead of reaching this dying instance.
		taskManager.detachTask();
		final KeyModuleTask ret = keyTask;
		return ret;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Calling with null message and progress only shows the dialog again, keeping its current
		// text.
		if (taskManager.hasTask()) {
			taskManager.onProgress(null, null);
		}
	}

	/**
	 * Show key unlock dialog using default dialog texts.
	 * 
	 * @param appName
	 *            appName on server
	 */
	public void showKeyUnlockDialog(String appName) {
		showKeyUnlockDialog(appName, "Unlock", "Type your key:", "Ok", "Cancel", "Malformed key. Make sure it's typed correctly.");
	}

	/**
	 * Show key unlock dialog with custom dialog texts.
	 * 
	 * @param appName
	 *            appName on server
	 */
	public void showKeyUnlockDialog(String appName, String title, String message, String positiveButtonText, String negativeButtonText, String malformedKeyErrorText) {
		showKeyUnlockDialog(appName, title, message, positiveButtonText, negativeButtonText, malformedKeyErrorText, null);
	}

	public void showKeyUnlockDialog(String appName, String title, String message, String positiveButtonText, String negativeButtonText, String malformedKeyErrorText,
			DialogConfigurator dialogConfigurator) {
		// A null statusMessage makes KeyModuleTask use its default verifying message.
		showKeyUnlockDialog(appName, title, message, positiveButtonText, negativeButtonText, malformedKeyErrorText, null, dialogConfigurator);
	}

	/**
	 * Show key unlock dialog with custom dialog texts.
	 * 
	 * @param appName
	 *            appName on server
	 * @param statusMessage
	 *            progress status of key verification. If null, default message
	 *            is used
	 */
	public void showKeyUnlockDialog(String appName, String title, String message, String positiveButtonText, String negativeButtonText, String malformedKeyErrorText,
			String statusMessage, DialogConfigurator dialogConfigurator) {
		malformedKeyText = malformedKeyErrorText;
		final EditText input = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setView(input)
				.setPositiveButton(positiveButtonText, new KeyPositiveClickListener(this)).setNegativeButton(negativeButtonText, null);

		if (dialogConfigurator != null) {
			dialogConfigurator.configureBuilder(builder);
		}

		final AlertDialog dialog = builder.create();
		dialog.show();

		// The button's listener is replaced after show(), so a click no longer closes the dialog
		// automatically; KeyDialogClickListener dismisses it only for a well-formed key, leaving
		// it open after a malformed one.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new KeyDialogClickListener(this, input, appName, malformedKeyErrorText, statusMessage, dialog));

		if (dialogConfigurator != null) {
			dialogConfigurator.configureDialog(dialog);
		}
	}

	/**
	 * Returns false and starts nothing for a malformed key; otherwise it starts a task with the
	 * trimmed key, for example " ab12 " becomes "ab12", and returns true.
	 */
	public boolean unlockWithKeyAsync(String appName, String unlockKey, String malformedKeyErrorText, String statusMessage) {

		if (isUnlockKeyMalformed(unlockKey)) {
			onMalformedKeyError();
			return false;
		}

		keyTask = new UnlockKeyModuleTask(this, this, appName, unlockKey.trim(), statusMessage);

		taskManager.start(keyTask);

		return true;
	}

	/**
	 * Method to verify if entered key's format is correct.
	 * 
	 * @param unlockKey
	 *            key for checking
	 */
	public boolean isUnlockKeyMalformed(String unlockKey) {
		// Finds any character outside ASCII letters and digits in the trimmed key: "AB12cd" passes
		// and "AB-12" is malformed, while "  " passes because length is tested before trimming and
		// the trimmed empty string contains no such character.
		final Pattern unlockKeyPattern = Pattern.compile("[^a-zA-Z0-9]");
		return unlockKey == null || unlockKey.length() == 0 || unlockKeyPattern.matcher(unlockKey.trim()).find();
	}
}
