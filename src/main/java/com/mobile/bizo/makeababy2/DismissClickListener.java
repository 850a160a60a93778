package com.mobile.bizo.makeababy2;

import android.view.View;

/**
 * Dismisses the preview dialog when the view is clicked.
 */
final class DismissClickListener implements View.OnClickListener {
	private PreviewDialogFragment dialog;

	DismissClickListener(PreviewDialogFragment paramFragment) {
		this.dialog = paramFragment;
	}

	@Override
	public final void onClick(View paramView) {
		// getDialog is non-null only while the fragment is showing as a dialog.
		this.dialog.getDialog().dismiss();
	}
}
