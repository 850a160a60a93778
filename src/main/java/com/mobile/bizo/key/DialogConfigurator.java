/*
 * Lets callers customise KeyActivity's unlock dialog: configureBuilder runs before the dialog is
 * created, and configureDialog runs after it is shown and its positive button is rewired.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;

public interface DialogConfigurator {
void configureDialog(AlertDialog dialog);

void configureBuilder(AlertDialog.Builder builder);
}
