package com.mobile.bizo.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules a content download once the device has booted; subclasses supply the helper and may
 * return null to skip.
 */
public abstract class AbstractContentBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is not checked, so every broadcast this receiver gets schedules a
		// download.
		ContentHelper helper = createHelper(context);
		if (helper != null) {
			helper.scheduleDownload(context);
		}
	}

	public abstract ContentHelper createHelper(Context context);
}
