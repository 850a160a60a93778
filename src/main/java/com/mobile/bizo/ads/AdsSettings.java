package com.mobile.bizo.ads;

/**
 * At most frequency ads within timeValue units of the Calendar field timeField.
 */
public class AdsSettings {
	final int frequency;
	final int timeValue;
	final int timeField;

	/**
	 * Values are stored as given; nothing here checks for zero or negative values.
	 */
	public AdsSettings(int frequency, int timeValue, int timeField) {
		this.frequency = frequency;
		this.timeValue = timeValue;
		this.timeField = timeField;
	}
}
