package com.mobile.bizo.key;

import android.content.DialogInterface;

/**
 * Makes the key dialog's positive button; its click is handled by KeyDialogClickListener, which
 * replaces this one once the dialog is shown.
 */
final class KeyPositiveClickListener implements DialogInterface.OnClickListener {
	/**
	 * The activity argument is not kept, and this listener holds no state.
	 */
	KeyPositiveClickListener(KeyActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
