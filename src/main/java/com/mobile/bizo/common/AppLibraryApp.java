/*
 * Serves as the application object: it sets up multidex and crash reporting as soon as the base
 * context attaches, then, in onCreate, schedules downloads of ad-button and promotion content when
 * those features are on. Overridable hooks switch each feature, and their defaults leave both off,
 * so a subclass enables one by overriding the hooks and address getters. The config managers for
 * both features are created lazily under the object's lock and kept for reuse. The content helpers
 * are built anew on each call from the content IDs.
 */
package com.mobile.bizo.common;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.mobile.bizo.adbutton.AppAdButtonContentHelper;
import com.mobile.bizo.adbutton.AppAdButtonData;
import com.mobile.bizo.adbutton.DefaultAppAdButtonData;
import com.mobile.bizo.ads.AdsWindowActivity;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.content.ContentHelper;
import com.mobile.bizo.moreapps.MoreAppsActivity;
import com.mobile.bizo.promotion.PromotionContentHelper;
import com.mobile.bizo.promotion.PromotionData;
import com.mobile.bizo.promotion.PromotionNotificationData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.config.ConfigurationBuilder;
import org.acra.sender.HttpSender;

public class AppLibraryApp extends Application {
	/**
	 * Static and non-final, so it can be reassigned before the address getters below read it;
	 * those getters build their URLs at call time.
	 */
	public static String HOMECLOUD_IP = "203.0.113.10";
	public static String MINTHOST_IP = "203.0.113.20";

	/**
	 * Null until the first call to the matching getter, then kept for the life of the process.
	 */
	protected ConfigDataManager appAdButtonManager;
	protected ConfigDataManager promotionManager;

	public String[] getAdsConfigAddresses() {
		return AdsWindowActivity.DEFAULT_CONFIG_ADDRESSES;
	}

	public String[] getMoreAppsConfigAddresses() {
		return MoreAppsActivity.DEFAULT_CONFIG_ADDRESSES;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so forcing the class to load here initializes it there
		// before any background code first touches it.
		asyncTaskNoClassDefFoundWorkaround();
		if (isAppAdButtonEnabled()) {
			checkForAppButtonAds();
		}
		if (isPromotionCheckingEnabled()) {
			checkForPromotion();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before the ACRA setup below and before onCreate, so classes outside the primary dex
		// file can be loaded from here on.
		MultiDex.install(this);
		if (isACRAEenabled()) {
			initACRA();
			// The installer is null when the system recorded none, for example for an app
			// installed by hand, so it is stored as "unknown" instead; this value is saved only
			// when ACRA is enabled.
			String installerPackageName = getPackageManager().getInstallerPackageName(this.getPackageName());
			if (installerPackageName == null) {
				installerPackageName = "unknown";
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("InstallerPackageName", installerPackageName).apply();
		}
	}

	private void asyncTaskNoClassDefFoundWorkaround() {
		try {
			// Loads the AsyncTask class up front; failures are ignored
			Class.forName("android.os.AsyncTask");
		} catch (Throwable e) {
		}
	}

	protected void initACRA() {
		ACRA.init(this, configureACRA());
	}

	protected ConfigurationBuilder configureACRA() {
		return configureACRAFormUri();
	}

	protected ConfigurationBuilder configureACRAFormUri() {
		// SILENT sends reports to the form URI without showing anything to the user.
		return (ConfigurationBuilder) new ConfigurationBuilder(this).setFormUri(getAcraFormUri()).setReportingInteractionMode(ReportingInteractionMode.SILENT);
	}

	/**
	 * Sends reports as JSON with HTTP PUT and basic-auth credentials; a subclass can return it
	 * from configureACRA together with a URI from getACRAlyzerFormUri.
	 */
	protected ConfigurationBuilder configureACRAlyzer(String formUri, String login, String password) {
		return (ConfigurationBuilder) ((ConfigurationBuilder) ((ConfigurationBuilder) ((ConfigurationBuilder) (new ConfigurationBuilder(this)).setHttpMethod(HttpSender.Method.PUT)).setReportType(HttpSender.Type.JSON)).setFormUri(formUri)).setFormUriBasicAuthLogin(login).setFormUriBasicAuthPassword(password);
	}

	public static String getACRAlyzerFormUri(String name) {
		// Locale.US keeps the formatting the same on every device locale; the given name becomes
		// the path segment right after the port.
		return String.format(Locale.US, "http://%s:5984/%s/_design/acra-storage/_update/report", new Object[]{MINTHOST_IP, name});
	}

	/**
	 * Synchronized so concurrent first calls create only one manager.
	 */
	public synchronized ConfigDataManager getAppAdButtonManager() {
		if (this.appAdButtonManager == null) {
			ConfigDataManager.ConfigListsAddresses addresses = new ConfigDataManager.ConfigListsAddresses(this.getAppAdButtonConfigListsAddresses(), this.getAppAdButtonDefaultConfigAddresses());
			this.appAdButtonManager = new ConfigDataManager(this.getApplicationContext(), addresses, "appAdButton");
			// The extra "icon" download configuration targets the ad-button graphics folder and is
			// added only at creation, so later calls do not add it again.
			this.appAdButtonManager.getAdditionalDownloadConfigurations().add(new ConfigDataManager.AdditionalDataDownloadConfiguration("icon", this.getAppAdButtonGfxDir(), true));
		}

		return this.appAdButtonManager;
	}

	public void checkForAppButtonAds() {
		// The null check matters only for a subclass whose helper getter returns null; the default
		// getter always builds one.
		ContentHelper contentHelper = this.getAppAdButtonContentHelper();
		if (contentHelper != null) {
			contentHelper.scheduleDownload(this, true);
		}

	}

	public AppAdButtonContentHelper getAppAdButtonContentHelper() {
		return new AppAdButtonContentHelper(this.getAppAdButtonContentId());
	}

	/**
	 * Loads ads for a set holding only this app's package name and falls back to the built-in
	 * defaults when that yields null or empty. It returns null only when both sources are empty or
	 * there is no helper.
	 */
	public AppAdButtonData getRandomAppAdButtonData() {
		AppAdButtonContentHelper contentHelper = this.getAppAdButtonContentHelper();
		List allAdsData;
		if (contentHelper != null) {
			HashSet packageNames = new HashSet();
			packageNames.add(this.getApplicationInfo().packageName);
			allAdsData = contentHelper.loadAppAdButtonData(this, packageNames);
			if (allAdsData == null || allAdsData.isEmpty()) {
				allAdsData = this.getAdButtonDefaultAds();
			}

			if (allAdsData != null && !allAdsData.isEmpty()) {
				// The list is shuffled in place, so index 0 is a uniformly random pick.
				Collections.shuffle(allAdsData);
				return (AppAdButtonData) allAdsData.get(0);
			}
		}

		return null;
	}

	protected File getAppAdButtonGfxDir() {
		File path = new File(this.getFilesDir(), "appAdButton");
		path.mkdirs();
		return path;
	}

	protected String[] getAppAdButtonConfigListsAddresses() {
		return new String[]{"https://" + HOMECLOUD_IP + "/zmasowany/more_apps/tattooAppAdButtonConfigList.txt"};
	}

	protected String[] getAppAdButtonDefaultConfigAddresses() {
		return new String[]{"https://" + HOMECLOUD_IP + "/zmasowany/more_apps/tattooAppAdButton.txt"};
	}

	/**
	 * A new one-element list each call, so the shuffle in getRandomAppAdButtonData never changes
	 * later results.
	 */
	protected List getAdButtonDefaultAds() {
		ArrayList ads = new ArrayList();
		ads.add(new DefaultAppAdButtonData(1024, AppData.Type.MARKET, "market://details?id=com.mobile.bizo.videofilters", R.drawable.ad_button_v2art, R.string.ad_button_v2art, "com.mobile.bizo.videofilters"));
		return ads;
	}

	public synchronized ConfigDataManager getPromotionManager() {
		if (this.promotionManager == null) {
			this.promotionManager = new ConfigDataManager(this.getApplicationContext(), this.getPromotionConfigAddresses(), "promotion");
		}

		return this.promotionManager;
	}

	public void checkForPromotion() {
		ContentHelper contentHelper = this.getPromotionContentHelper();
		if (contentHelper != null) {
			contentHelper.scheduleDownload(this, true);
		}

	}

	/**
	 * Null whenever promotion checking is off, which makes checkForPromotion do nothing and
	 * getPromotionData return null.
	 */
	public PromotionContentHelper getPromotionContentHelper() {
		return !this.isPromotionCheckingEnabled() ? null : new PromotionContentHelper(this.getPromotionContentId());
	}

	public PromotionData getPromotionData() {
		PromotionContentHelper contentHelper = this.getPromotionContentHelper();
		return contentHelper != null ? contentHelper.loadPromotionData(this) : null;
	}

	protected String[] getPromotionConfigAddresses() {
		return new String[0];
	}

	protected boolean isPromotionCheckingEnabled() {
		// Both conditions must hold; with the defaults here (no addresses, null notification data)
		// it is false, so a subclass has to override both.
		return this.getPromotionConfigAddresses().length > 0 && this.getPromotionNotificationData() != null;
	}

	public PromotionNotificationData getPromotionNotificationData() {
		return null;
	}

	public boolean canShowPromotionNotification() {
		return false;
	}

	protected boolean isACRAEenabled() {
		return true;
	}

	protected String getAcraFormUri() {
		return "https://collector.tracepot.com/TRACEPOT_APP_ID";
	}

	protected boolean isAppAdButtonEnabled() {
		return false;
	}

	protected int getAppAdButtonContentId() {
		return 10;
	}

	protected int getPromotionContentId() {
		return 20;
	}

	public String getPrivacyPolicyUrl() {
		return "http://appvendor.example/privacy-policy.html";
	}
}
