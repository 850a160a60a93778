package com.mobile.bizo.adbutton;

import com.mobile.bizo.common.AppData;

/**
 * A bundled ad button app, with its icon and text as resources.
 */
public class DefaultAppAdButtonData extends AppAdButtonData {
	public final int drawableRes;
	public final int textRes;

	public DefaultAppAdButtonData(int id, AppData.Type type, String link, int drawableRes, int textRes, String packageName) {
		// There is no icon path or text here; both come from the resources drawableRes and
		// textRes.
		super(id, type, link, null, null, packageName);
		this.drawableRes = drawableRes;
		this.textRes = textRes;
	}
}
