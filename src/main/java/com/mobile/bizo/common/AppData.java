package com.mobile.bizo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An app to advertise, read from a downloaded config entry: "link", "package", "text" (with
 * per-language "text<lang>") and the banner file stored under "banner_filepath" (or
 * "banner_filepath<lang>").
 */
public class AppData {
	public enum Type {
		MARKET
	}

	private final int id;
	private final Type type;
	private final String link;
	private final String packageName;
	private final Map entry;

	protected AppData(int id, Type type, String link, String packageName, Map entry) {
		this.id = id;
		this.type = type;
		this.link = link;
		// A market link names the package when the entry does not.
		this.packageName = packageName != null || link == null ? packageName : Uri.parse(link).getQueryParameter("id");
		this.entry = entry;
	}

	/**
	 * Entries come in stored order; those without a link, or of a package in filterPackages, are
	 * skipped.
	 */
	public static List fromConfigDataManager(ConfigDataManager manager, Set filterPackages) {
		List result = new ArrayList();
		for (Map entry : (List<Map>) manager.fromSharedPreferences()) {
			String link = (String) entry.get("link");
			// Ids are positions among the kept entries, so skipped entries use none.
			AppData appData = new AppData(result.size(), Type.MARKET, link, (String) entry.get("package"), entry);
			// The filter is checked against the package after the fallback to the link.
			if (link != null && !filterPackages.contains(appData.getPackageName())) {
				result.add(appData);
			}
		}
		return result;
	}

	public int getId() {
		return id;
	}

	public Type getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Null when the entry has no banner file that decodes.
	 */
	public Drawable getBannerDrawable(Context context) {
		String path = getLocalized("banner_filepath");
		// Decodes the file on every call. A missing or undecodable file gives null.
		Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
	}

	/**
	 * Null when the entry has no text.
	 */
	public String getText(Context context) {
		return getLocalized("text");
	}

	private String getLocalized(String key) {
		// A null entry reads as empty, so every lookup on it returns null.
		Map values = entry != null ? entry : Collections.emptyMap();
		// The language variant wins, so "textpl" is tried before "text".
		String value = (String) values.get(key + LocaleHelper.getCurrentLanguage());
		return value != null ? value : (String) values.get(key);
	}
}
