/*
 * Shows the action items as a titled list dialog, with each row drawn by ActionAdapter, and runs
 * the picked item's action through ActionItemClickListener.
 */
package com.mobile.bizo.makeababy2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class ActionPickerDialogFragment extends DialogFragment {
	/**
	 * Static, so every instance shows the array from the most recent newInstance call, and
	 * newInstance has to run before the dialog is created.
	 */
	private static ActionItem[] items;

	public final static ActionPickerDialogFragment newInstance(
			ActionItem[] actionItems) {
		items = actionItems;
		return new ActionPickerDialogFragment();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.choose_action);
		ActionAdapter actionAdapter = new ActionAdapter(getActivity(),
				R.layout.action_item, items);
		ActionItemClickListener clickListener = new ActionItemClickListener(
				this, actionAdapter);
		builder.setAdapter(actionAdapter, clickListener);
		return builder.create();
	}
}
