/*
 * Click listener that closes the dialog owned by the given PreviewDialogFragment, which uses it on
 * its close icon.
 */
package com.mobile.bizo.makeababy2;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private PreviewDialogFragment dialog;

	DismissClickListener(PreviewDialogFragment fragment) {
		this.dialog = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.getDialog().dismiss();
	}
}
