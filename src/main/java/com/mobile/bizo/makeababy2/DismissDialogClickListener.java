/*
 * Handles the neutral button set up by DialogButtonConfigurator. It notifies the configurator's
 * activity first and then dismisses the dialog itself, because this listener replaces the button's
 * own click handling.
 */
package com.mobile.bizo.makeababy2;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener
{
	private DialogButtonConfigurator presenter;
	private AlertDialog dialog;

	DismissDialogClickListener(DialogButtonConfigurator presenter, AlertDialog dialog)
	{
		this.presenter = presenter;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		presenter.activity.onDialogNeutralButtonClicked();
        dialog.dismiss();
	}
}
