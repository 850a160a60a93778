/*
 * Runs the action of the tapped entry in an action picker dialog.
 */
package com.mobile.bizo.makeababy2;

import android.content.DialogInterface;

final class ActionItemClickListener implements
		DialogInterface.OnClickListener {
	private ActionAdapter adapter;

	ActionItemClickListener(ActionPickerDialogFragment fragment,
			ActionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is the tapped position, used to fetch the matching ActionItem from
		// the adapter.
		this.adapter.getItem(which).action.run();
	}
}
