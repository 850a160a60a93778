/*
 * Builds an exit confirmation dialog with Yes and No buttons and, in go-back mode, a third button
 * that returns to the children. newInstance stores the mode in the arguments Bundle and keeps the
 * click listeners in fields. onCreateDialog reads the mode back and fills in default listeners
 * bound to the current MainActivity when the fields are empty.
 */
package com.mobile.bizo.makeababy2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class ConfirmDialogFragment extends DialogFragment
{
    /**
     * The listeners are not in the saved arguments: a dialog that the system restores makes them
     * anew for the activity it is in.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener neutralListener;

    public static ConfirmDialogFragment newInstance(boolean isGoBackDialog, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener neutralListener)
    {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        frag.positiveListener = positiveListener;
        frag.neutralListener = neutralListener;
        Bundle args = new Bundle();
        // The key is "title", but the value stored is the go-back flag; onCreateDialog must read
        // the same key.
        args.putBoolean("title", isGoBackDialog);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
    	boolean isGoBackDialog = getArguments().getBoolean("title");
        // Both listeners are replaced together, based only on whether the positive one is null.
        // The casts fail if the host is not a MainActivity.
        if(positiveListener == null) {
            positiveListener = new RetryClickListener((MainActivity) getActivity());
            neutralListener = new OnlineCheckClickListener((MainActivity) getActivity());
        }
        // Example: in go-back mode the message is the exit text, a newline, then the go-back text.
        String message = getString(R.string.b_exit_message) + (isGoBackDialog ? "\n" + getString(R.string.b_go_back) : "");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.b_exit_title))
        		.setMessage(message)
                .setPositiveButton(getString(R.string.b_yes), positiveListener)
                .setNegativeButton(getString(R.string.b_no), null);
        
        if(isGoBackDialog) {
        	builder.setNeutralButton(getString(R.string.b_back_to_children), neutralListener);
        }

        return builder.create();
    }
}
