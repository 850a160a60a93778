package com.mobile.bizo.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A bundled app: its banner is a drawable resource and an empty text shows none.
 */
public class DefaultAppData extends AppData {
	private final String text;
	private final int drawableRes;

	public DefaultAppData(int id, String text, Type type, String link, int drawableRes) {
		// Passes no package and no entry, so the package comes from the link alone.
		super(id, type, link, null, null);
		this.text = text;
		this.drawableRes = drawableRes;
	}

	@Override
	public Drawable getBannerDrawable(Context context) {
		return context.getResources().getDrawable(drawableRes);
	}

	@Override
	public String getText(Context context) {
		// An empty text counts as none, so callers see null in both cases.
		return text == null || text.isEmpty() ? null : text;
	}
}
