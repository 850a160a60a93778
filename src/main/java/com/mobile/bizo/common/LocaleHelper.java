package com.mobile.bizo.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class LocaleHelper {
	private LocaleHelper() {
	}

	/**
	 * The device's ISO 639 language code in lower case, for example "pl"; config keys carry it as
	 * a suffix.
	 */
	public static String getCurrentLanguage() {
		// Lower-cased with Locale.US so the result does not vary with the device's own locale
		// rules.
		return Locale.getDefault().getLanguage().toLowerCase(Locale.US);
	}

	/**
	 * The country of the SIM, else of the network, or null when neither is known.
	 */
	public static String getUserCountryFromTelephony(Context context) {
		// getSystemService can return null, for example on devices without telephony, and this
		// method then returns null.
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony == null) {
			return null;
		}
		String country = telephony.getSimCountryIso();
		if (TextUtils.isEmpty(country)) {
			country = telephony.getNetworkCountryIso();
		}
		return TextUtils.isEmpty(country) ? null : country;
	}
}
