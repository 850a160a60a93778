/*
 * Reacts to a Wi-Fi network broadcast: once the attached network info is connected, it asks the
 * subclass for a ContentHelper and schedules a content download.
 */
package com.mobile.bizo.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public abstract class AbstractContentWifiReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

		// A missing or still-connecting network does nothing, and a null helper skips scheduling.
		if (netInfo != null && netInfo.isConnected()) {
			ContentHelper helper = createHelper(context);
			if (helper != null) {
				helper.scheduleDownload(context);
			}
		}
	}
	
	public abstract ContentHelper createHelper(Context context);
}
