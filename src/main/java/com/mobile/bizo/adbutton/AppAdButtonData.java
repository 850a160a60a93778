package com.mobile.bizo.adbutton;

import com.mobile.bizo.common.AppData;

/**
 * An app that the ad button advertises: its link, package, icon file and text.
 */
public class AppAdButtonData {
	public final int id;
	public final AppData.Type type;
	public final String link;
	public final String iconPath;
	public final String text;
	public final String packageName;

	/**
	 * Fields are stored as given. iconPath and text may be null, as they are for bundled apps.
	 */
	public AppAdButtonData(int id, AppData.Type type, String link, String iconPath, String text, String packageName) {
		this.id = id;
		this.type = type;
		this.link = link;
		this.iconPath = iconPath;
		this.text = text;
		this.packageName = packageName;
	}
}
