package com.mobile.bizo.makeababy2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Exit confirmation dialog that can also offer a way back to the children screen.
 */
public final class ConfirmDialogFragment extends DialogFragment
{
    /**
     * The listeners are static: the last newInstance call wins for every instance, and they are
     * not in the saved arguments.
     */
    private static DialogInterface.OnClickListener positiveListener;
    private static DialogInterface.OnClickListener neutralListener;

    public static ConfirmDialogFragment newInstance(boolean isGoBackDialog, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener neutralListener)
    {
        ConfirmDialogFragment.positiveListener = positiveListener;
        ConfirmDialogFragment.neutralListener = neutralListener;

        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        // The flag is stored under the key "title", and onCreateDialog reads it back with the same
        // key.
        args.putBoolean("title", isGoBackDialog);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
    	boolean isGoBackDialog = getArguments().getBoolean("title");
        String message = getString(R.string.b_exit_message) + (isGoBackDialog ? "\n" + getString(R.string.b_go_back) : "");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.b_exit_title))
        		.setMessage(message)
                .setPositiveButton(getString(R.string.b_yes), positiveListener)
                .setNegativeButton(getString(R.string.b_no), null);
        
        // The neutral button is added only for the go-back variant.
        if(isGoBackDialog) {
        	builder.setNeutralButton(getString(R.string.b_back_to_children), neutralListener);
        }

        return builder.create();
    }
}
