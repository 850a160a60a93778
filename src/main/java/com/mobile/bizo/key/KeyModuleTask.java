/*
 * Checks an unlock key against the key server in the background, leaving the actual unlocking to
 * subclasses through unlockItems and unlockAll. doInBackground derives a device id from build
 * properties, hashes it together with the key, requests the server URL and parses the reply into a
 * KeyTaskResult kept in the result field. It returns null, so onPostExecute reads that field
 * rather than its parameter. A listener attached through setListener immediately gets the status
 * message and any result already present, which lets a manager reattach after the activity is
 * recreated.
 */
package com.mobile.bizo.key;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;

import com.mobile.bizo.common.HashHelper;
import com.mobile.bizo.common.Log;
import com.mobile.bizo.common.NetHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * This is a key module task which is unlocking something in your application
 * (for example some extra content or functionality).
 */
public abstract class KeyModuleTask extends AsyncTask<Void, Void, KeyTaskResult> implements KeyTask {

	/**
	 * Outcome codes stored in KeyTaskResult through setResult; the first two come with success
	 * true and the rest with success false.
	 */
	public enum KeyModuleResult {
		ALL_ITEMS_UNLOCKED, SOME_ITEMS_UNLOCKED, CONNECTION_ERROR, SERVER_ERROR, DEVICE_ERROR, HASH_ERROR, KEY_ERROR
	}

	/**
	 * The key server's host; a setting may point it elsewhere.
	 */
	public static String KEY_SERVER_HOST = "keyserver.example";

	private String appName;
	private String key;
	private String statusMessage = "Verifying the key...";
	private TaskListener listener;
	/**
	 * Written on the worker thread and read in onPostExecute and setListener; once fetchAnswer
	 * sets it, doInBackground skips parsing.
	 */
	private KeyTaskResult result;
	private Context context;

	public KeyModuleTask(Context context, String appName, String key, String statusMessage) {
		this.context = context;
		this.appName = appName;
		this.key = key;

		this.statusMessage = statusMessage != null ? statusMessage : "Verifying the key...";
	}

	@Override
	public final void start() {
		// AsyncTask allows one execution, so a second start call throws IllegalStateException.
		execute(new Void[] { null });
	}

	@Override
	public final void setListener(TaskListener listener) {
		this.listener = listener;
		if (this.listener != null) {
			this.listener.onProgress(statusMessage, 0);
			// Replays a result kept because no listener was attached when the task finished.
			if (result != null && result.isNotifiable()) {
				this.listener.onResult(result);
			}
		}
	}

	private String computeDeviceId() {
		// Gives "35" followed by seven digits, each the length of a build string modulo 10; for
		// example, a 7-character BOARD adds "7" and a 12-character BRAND adds "2".
		String tm = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
				+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;

		String serial;
		try {
			serial = Build.class.getField("SERIAL").toString();

			// The two int hashCodes become the UUID's most and least significant halves
			// (sign-extended to long); without dashes the id is 32 hex characters.
			return new UUID(tm.hashCode(), serial.hashCode()).toString().replace("-", "");
		} catch (Exception e) {
			// On any exception the fallback uses the Wi-Fi MAC address when ACCESS_WIFI_STATE is
			// granted and the address is non-empty; otherwise it uses this fixed string.
			serial = "0123456789";

			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (manager != null) {
				boolean permission = true;
				{
					String permission2 = android.Manifest.permission.ACCESS_WIFI_STATE;
					if (context.getPackageManager().checkPermission(permission2, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
						Log.e("KeyModuleTask", "Permission " + permission2 + " is required");
						permission = false;
					}
				}
				if (permission) {
					String macAddress = manager.getConnectionInfo().getMacAddress();
					if (macAddress != null && macAddress.length() > 0) {
						serial = macAddress;
					}
				}
			}

			return new UUID(tm.hashCode(), serial.hashCode()).toString().replace("-", "");
		}
	}

	private String fetchAnswer(String did, String hash) {
		String answer = null;
		// appName is inserted as given; keys that reach this point from KeyActivity contain only
		// ASCII letters and digits.
		String remoteUrl = String.format("http://%s/KluczeMobile/index.php?n=%s&k=%s&i=%s&h=%s", KEY_SERVER_HOST, appName, key, did, hash);

		try {
			answer = NetHelper.connectForAnswer(remoteUrl);
		} catch (IOException e) {
			result = new KeyTaskResult(true, false, "Could not connect with server. Check your Internet connection.");
			result.setResult(KeyModuleResult.CONNECTION_ERROR);
		}

		return answer;
	}

	private void handleAnswer(String response) {
		// Server can respond to us with 'error', 'nokey' or list of item ids
		response = response != null ? response.trim().toLowerCase(Locale.US) : "nokey";
		if (response.equals("error")) {
			result = new KeyTaskResult(true, false, "We are unable to verify your key. Please contact us.");
			result.setResult(KeyModuleResult.HASH_ERROR);
		} else if (response.equals("nokey")) {
			result = new KeyTaskResult(true, false, "Your key is incorrect or inactive.");
			result.setResult(KeyModuleResult.KEY_ERROR);
		} else {
			// Server returns items id in format ok|id1,id2,id3 or ok|all, so we
			// split result by pipe character and get items ids
			String itemIds[] = response.split("\\|");
			if (itemIds.length == 2 && itemIds[0].equals("ok")) {
				if (itemIds[1].equals("all")) {
					// unlockAll and unlockItems run on the background thread, before
					// onPostExecute.
					unlockAll();
					result = new KeyTaskResult(true, true, null);
					result.setResult(KeyModuleResult.ALL_ITEMS_UNLOCKED);
				} else {
					List<Integer> items = new ArrayList<Integer>();
					for (String itemId : itemIds[1].split(",")) {
						try {
							items.add(Integer.valueOf(itemId.trim()));
						} catch (NumberFormatException e) {
							Log.d("KeyModule", "Invalid itemId: " + itemId);
						}
					}
					unlockItems(items);
					result = new KeyTaskResult(true, true, null);
					result.setResult(KeyModuleResult.SOME_ITEMS_UNLOCKED);
				}
			} else {
				result = new KeyTaskResult(true, false, "Server didn't respond. Try again later or contact us if problem persists.");
				result.setResult(KeyModuleResult.SERVER_ERROR);
			}
		}
	}

	@Override
	protected void onPostExecute(KeyTaskResult unused) {
		// With no listener the result stays stored for a later setListener; after delivery both
		// fields are cleared, so a later attach does not deliver it again.
		if (listener != null) {
			listener.onResult(result);
			result = null;
			listener = null;
		}
	}

	@Override
	protected KeyTaskResult doInBackground(Void... params) {
		String did = computeDeviceId();
		// Builds an MD5 of the key and device id between fixed strings; a null hash skips the
		// request and reports DEVICE_ERROR.
		String hash = HashHelper.calculateMD5("SALT_PART_1" + key + "SALT_PART_2" + did + "SALT_PART_3");
		if (hash != null) {
			String answer = fetchAnswer(did, hash);
			if (result == null) {
				handleAnswer(answer);
			}
		} else {
			result = new KeyTaskResult(true, false, "Your device is not supported. We are sorry.");
			result.setResult(KeyModuleResult.DEVICE_ERROR);
		}
		return null;
	}

	protected abstract void unlockItems(List<Integer> itemsId);

	protected abstract void unlockAll();

}
