/*
 * Dialog button handler that starts a download only when the activity reports a connection.
 */
package com.mobile.bizo.makeababy2;

import android.content.DialogInterface;
import android.widget.Toast;

final class OnlineCheckClickListener
        implements DialogInterface.OnClickListener
{
    private MainActivity activity;

    OnlineCheckClickListener(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // When offline, the user gets a short no-connection toast and no download is started.
        if (!this.activity.isOnline())
        {
            Toast.makeText(this.activity, R.string.cannot_download_no_connection, Toast.LENGTH_SHORT).show();
        }
        else
        {
            this.activity.startDownload();
        }
    }
}
