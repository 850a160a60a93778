/*
 * Parcelable hooks that a ContentHelper carries into the download job: one filters downloaded
 * entries before they are stored, the other runs after storage.
 */
package com.mobile.bizo.content;

import android.content.Context;
import android.os.Parcelable;

import com.mobile.bizo.common.ConfigDataManager;

import java.util.List;

public interface ContentDataListener extends Parcelable {
	List filterEntries(Context applicationContext, ConfigDataManager dataManager, List entries);

	void onEntriesPersisted(Context applicationContext, ConfigDataManager dataManager, List entries);
}
