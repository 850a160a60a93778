/*
 * Supplies the list of in-house ads for one slot id. The constructor sets up a ConfigDataManager
 * that downloads a config from the given addresses, plus icon, image and per-language image files
 * into a private directory. The id is appended to both the preferences name and the directory
 * name, so managers with different ids keep separate state. Callers start the download with
 * downloadDataAsync and later read the parsed ads through createDownloadedNativeAdData, falling
 * back to createDefaultNativeAdData when nothing usable was downloaded.
 */
package com.mobile.bizo.ads;

import android.content.Context;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.ConfigDataManager.AdditionalDataDownloadConfiguration;
import com.mobile.bizo.common.ConfigDataManager.ConfigDataListener;
import com.mobile.bizo.common.LocaleHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeAdsManager {
	public static final String[] DEFAULT_CONFIG_ADDRESSES = { "https://" + AppLibraryApp.HOMECLOUD_IP + "/reklamyNatywne/native_ads_config.txt" };
	
	protected static final String PREFERENCES_NAME_PREFIX = "native_ads_local_preferences";
	protected static final String DOWNLOAD_DIRECTORY_NAME_PREFIX = "native_ads_local";
	
	protected ConfigDataManager configDataManager;
	protected Context context;
	protected int id;
	
	public NativeAdsManager(Context context, int id, String[] addresses) {
		this.context = context;
		this.id = id;
		
		// The preferences name is derived from the id. With id 3 it becomes
		// "native_ads_local_preferences3", and files go to "native_ads_local3" under the app's
		// files directory.
		configDataManager = new ConfigDataManager(context, addresses, true, getPreferencesName());
		
		File localDirectory = new File(context.getFilesDir(), getDownloadDirName());
		// The plain icon and image downloads return false from onDownloadingError, while the
		// language-specific image below returns true. How that result is used is decided inside
		// ConfigDataManager.
		configDataManager.getAdditionalDownloadConfigurations().add(new AdditionalDataDownloadConfiguration("icon", localDirectory, true) {
			@Override
			public boolean onDownloadingError(Map values) {
				return false;
			}
		});
		configDataManager.getAdditionalDownloadConfigurations().add(new AdditionalDataDownloadConfiguration("image", localDirectory, true) {
			@Override
			public boolean onDownloadingError(Map values) {
				return false;
			}
		});	
		
		// The language is read once, when the manager is built, and is captured by the anonymous
		// class. A later locale change keeps using the old key, label and file prefix.
		final String currentLanguage = LocaleHelper.getCurrentLanguage();
		configDataManager.getAdditionalDownloadConfigurations().add(new AdditionalDataDownloadConfiguration("image" + currentLanguage, localDirectory, true) {
			
			@Override
			public String getDownloadFilePersistanceLabel() {
				return "image_filepath" + currentLanguage;
			}
			
			@Override
			public File getDownloadDestinationFile(String downloadFilePersistedValue) {
				File defaultFile = super.getDownloadDestinationFile(downloadFilePersistedValue);
				if(defaultFile == null) {
					return null;
				} else {
					// The file name gets a language prefix so per-language images don't overwrite
					// each other in the shared directory. For example, language "de" turns
					// ".../native_ads_local3/pic.png" into ".../native_ads_local3/de_pic.png".
					return new File(defaultFile.getParentFile(), currentLanguage + "_" + defaultFile.getName());
				}
				
			}
						
			@Override
			public boolean onDownloadingError(Map values) {
				return true;
			}
		});	
	}
	
	protected String getPreferencesName() {
		return PREFERENCES_NAME_PREFIX + id;
	}
	
	protected String getDownloadDirName() {
		return DOWNLOAD_DIRECTORY_NAME_PREFIX + id;
	}
	
	protected List createDownloadedNativeAdData() {
		return NativeAdData.fromConfigDataManager(configDataManager, createFilterPackages());
	}
	
	/**
	 * The set holds only this app's own package name and is handed to NativeAdData as the filter
	 * set. Subclasses can override it to add more packages.
	 */
	protected Set createFilterPackages() {
		Set filterPackages = new HashSet();
		filterPackages.add(context.getPackageName());
		return filterPackages;
	}
	
	/**
	 * Three entries built from bundled resources. The adapter uses them when the downloaded list
	 * is null or empty.
	 */
	protected List createDefaultNativeAdData() {
		List result = new ArrayList();
		result.add(new DefaultNativeAdData(0, R.string.native_ad_eteacher_title, R.drawable.native_ad_eteacher_icon, "com.karamba.labs.et", R.drawable.native_ad_eteacher_image, null));
		result.add(new DefaultNativeAdData(0, R.string.native_ad_vvc_title, R.drawable.native_ad_vvc_icon, "com.mobile.bizo.videovoicechanger", null, R.string.native_ad_vvc_description));
		result.add(new DefaultNativeAdData(0, R.string.native_ad_tattoo_title, R.drawable.native_ad_tattoo_icon, "com.mobile.bizo.tattoo.two"));
		return result;
	}
	
	/**
	 * Returns false, and does not register the listener, while a download is already running, so a
	 * second caller gets no callback from this call.
	 */
	public boolean downloadDataAsync(ConfigDataListener listener) {
		if(!configDataManager.isDownloadInProgress()) {
			configDataManager.downloadConfigurationAsync(listener);	
			return true;
		} else {
			return false;
		}
	}
}
