/*
 * Turns the ad button config entries kept by the application's ad button manager into
 * AppAdButtonData, in stored order. ManagerFactory gets that manager by casting the application to
 * AppLibraryApp, so the application must be one.
 */
package com.mobile.bizo.adbutton;

import android.app.Application;
import android.content.Context;

import com.mobile.bizo.common.AppData;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.content.ContentHelper;
import com.mobile.bizo.content.IContentDataManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Downloads the ad button config through the application's ad button manager.
 */
public class AppAdButtonContentHelper extends ContentHelper {

	public AppAdButtonContentHelper(int contentId) {
		super(contentId, new ManagerFactory());
	}

	/**
	 * The downloaded apps with a link and an icon, leaving out the given packages.
	 */
	public List loadAppAdButtonData(Context context, Set excludedPackages) {
		List result = new ArrayList();
		ConfigDataManager manager = getDataManager((Application) context.getApplicationContext());
		for (Map entry : (List<Map>) manager.fromSharedPreferences()) {
			String link = (String) entry.get("link");
			String icon = (String) entry.get("icon_filepath");
			String packageName = (String) entry.get("package");
			if (link != null && icon != null && !excludedPackages.contains(packageName)) {
				// Ids count only the entries that were kept, so they run 0, 1, 2 with no gaps: if
				// the second of three entries lacks an icon, the third gets id 1. The text may be
				// null.
				result.add(new AppAdButtonData(result.size(), AppData.Type.MARKET, link, icon, (String) entry.get("text"), packageName));
			}
		}
		return result;
	}

	static final class ManagerFactory implements IContentDataManagerFactory {
		/**
		 * Fixed, as the factory is Serializable, so a serialized factory still reads back after
		 * the class changes.
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public ConfigDataManager createDataManager(Application application) {
			return ((AppLibraryApp) application).getAppAdButtonManager();
		}
	}
}
