package com.mobile.bizo.makeababy2;

import android.content.DialogInterface;

/**
 * Runs the action of the chosen item.
 */
final class ActionItemClickListener implements
		DialogInterface.OnClickListener {
	private ActionAdapter adapter;

	/**
	 * The fragment argument is not stored.
	 */
	ActionItemClickListener(ActionPickerDialogFragment paramActionPickerDialogFragment,
			ActionAdapter paramAdapter) {
		this.adapter = paramAdapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((ActionItem) this.adapter.getItem(which)).action.run();
	}
}
