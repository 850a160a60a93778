/*
 * Adds a neutral button to a dialog through the DialogConfigurator hooks. Once the dialog exists,
 * it replaces that button's click handling with a DismissDialogClickListener. configureBuilder
 * must run first, because configureDialog looks up the button it added.
 */
package com.mobile.bizo.makeababy2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.mobile.bizo.key.DialogConfigurator;

final class DialogButtonConfigurator implements DialogConfigurator
{
	final MainActivity activity;

	DialogButtonConfigurator(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void configureBuilder(AlertDialog.Builder builder)
	{
		builder.setNeutralButton(2131492997, null);
	}
	
	@Override
	public final void configureDialog(AlertDialog dialog)
	{
		Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		neutralButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
	}
}
