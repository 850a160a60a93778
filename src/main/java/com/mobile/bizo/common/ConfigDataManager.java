/*
 * Downloads key-value config entries through a ConfigDownloadTask, optionally fetches files that
 * entries point to, and stores the kept entries in a named SharedPreferences file for later
 * reading. downloadConfigurationAsync starts the task. On the worker thread, onEntriesDownloaded
 * filters the entries with downloadAdditionalData, lets the ConfigDataListener replace the list,
 * then saveInSharedPreferences wipes the old data, moves temp files into place and writes each
 * entry under keys of the form "ID=<index>_<key>". fromSharedPreferences reverses that key scheme
 * into a list of maps ordered by index. The additionalDownloadConfigurations list is read during
 * both the download and the save.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.bizo.common.ConfigDownloadTask.ConfigDownloadListener;
import com.mobile.bizo.common.ConfigDownloadTask.FileDownloadListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ConfigDataManager {
	private static final String ID_PREFIX = "ID=";
	private static final String ID_SEPARATOR = "_";
	
	protected Context context;

	protected ConfigListsAddresses configListsAddresses;
	protected String[] configAddresses;
	
	/**
	 * Holds AdditionalDataDownloadConfiguration objects, filled by callers through
	 * getAdditionalDownloadConfigurations. Each one names an entry key whose value is a file
	 * address to fetch and store next to the entry.
	 */
	protected List additionalDownloadConfigurations = new LinkedList();
	
	protected String sharedPreferencesName;
	
	/**
	 * Set to true just before the task starts and back to false in onFinished, whether or not the
	 * download succeeded.
	 */
	protected boolean downloadInProgress;
	
	protected boolean disableNotification;
	
	public ConfigDataManager(Context context, ConfigListsAddresses configListsAddresses, String sharedPreferencesName) {
		this.context = context;
		this.configListsAddresses = configListsAddresses;
		this.sharedPreferencesName = sharedPreferencesName;
	}
	
	/**
	 * Shuffling a copy leaves the caller's array in its original order. The task tries the
	 * addresses in the resulting order and stops at the first one that returns text.
	 */
	public ConfigDataManager(Context context, String[] configs, boolean shuffle, String sharedPreferencesName) {
		this.context = context;
		if(shuffle) {
			List configsList = new ArrayList(Arrays.asList(configs));
			Collections.shuffle(configsList);
			configs = (String[])configsList.toArray(new String[configsList.size()]);
		}

		configAddresses = configs;
		this.sharedPreferencesName = sharedPreferencesName;
	}
	
	public ConfigDataManager(Context context, String[] configs, String sharedPreferencesName) {
		this(context, configs, true, sharedPreferencesName);
	}
	
	public List getAdditionalDownloadConfigurations() {
		return additionalDownloadConfigurations;
	}

	protected SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
	}
	
	/**
	 * onEntriesDownloaded and onConfigDownloadingFailed run on the task's worker thread, and
	 * onFinished runs later on the main thread. downloadSuccessful is set only after the entries
	 * have been saved, so onConfigEntriesPersisted is reported only when persistence happened.
	 */
	public void downloadConfigurationAsync(final ConfigDataListener listener) {
		ConfigDownloadTask task = createConfigDownloadTask(new ConfigDownloadListener() {
			private boolean downloadSuccessful;
			private List persistedEntries = new ArrayList();
			
			public void onEntriesDownloaded(ConfigDownloadTask task, List entries) {
				persistedEntries = ConfigDataManager.this.onEntriesDownloaded(task, entries, listener);
				downloadSuccessful = true;
			}

			public void onConfigDownloadingFailed(ConfigDownloadTask task) {
				Log.e("ConfigDataManager", "Downloading config has failed");
				if(listener != null) {
					listener.onConfigDownloadingFailed(ConfigDataManager.this);
				}
			}
			
			// Returning false makes the task parse the text itself and then call
			// onEntriesDownloaded.
			public boolean onConfigDownloaded(ConfigDownloadTask task, String content) {
				return false;
			}

			public void onFinished(ConfigDownloadTask task) {
				downloadInProgress = false;
				if(listener != null && downloadSuccessful) {
					listener.onConfigEntriesPersisted(ConfigDataManager.this, persistedEntries);
				}
			}
		});
		
		downloadInProgress = true;
		AsyncTaskHelper.executeAsyncTaskParallel(task);
	}
	
	/**
	 * An entry is kept only if downloadAdditionalData accepts it, and the listener may return a
	 * different list, which is the one saved and returned. Saving clears all previous data first,
	 * so a download with zero entries empties the store. Example: if 3 entries arrive and one file
	 * fetch fails with the default error handling, 2 entries are saved as ID=0 and ID=1.
	 */
	protected List onEntriesDownloaded(ConfigDownloadTask task, List entries, ConfigDataListener listener) {
		List configEntries = new ArrayList();
		for(Object entryObj: entries) {
			Map entry = (Map)entryObj;
			
			if(downloadAdditionalData(task, entry)) {
				configEntries.add(entry);
			}
		}

		if(listener != null) {
			configEntries = listener.onConfigEntriesObtained(this, configEntries);
		}
		saveInSharedPreferences(configEntries, true);

		return configEntries;
	}

	/**
	 * Each public constructor sets only one of the two address sources, so exactly one of these
	 * task constructors applies.
	 */
	private ConfigDownloadTask createConfigDownloadTask(ConfigDownloadListener listener) {
		return configListsAddresses != null ?
				new ConfigDownloadTask(context, configListsAddresses, listener)
				:
				new ConfigDownloadTask(context, configAddresses, listener);
	}
	public boolean isDownloadInProgress() {
		return downloadInProgress;
	}

	public void setDownloadInProgress(boolean downloadInProgress) {
		this.downloadInProgress = downloadInProgress;
	}

	public boolean isDisableNotification() {
		return disableNotification;
	}

	public void setDisableNotification(boolean disableNotification) {
		this.disableNotification = disableNotification;
	}

	/**
	 * Handles each configuration in list order. If the existing file's MD5 matches the entry's
	 * checksum, no connection is made and the final path is recorded. Otherwise the file goes to a
	 * temp path, and the connection listener skips the body when the existing file's length equals
	 * the server's content length. The temp path recorded here is replaced later by
	 * moveTempFilesToDestinationFiles once the final file exists. An entry with no value under
	 * keyWithAddress counts as a failed download.
	 */
	protected boolean downloadAdditionalData(ConfigDownloadTask task, Map entry) {
		for(final AdditionalDataDownloadConfiguration configuration: (List<AdditionalDataDownloadConfiguration>)additionalDownloadConfigurations) {
			final String address = (String)entry.get(configuration.keyWithAddress);

			File persistanceFile = configuration.getDownloadDestinationFile(address);
			File destination = persistanceFile;
			boolean downloaded = true;
			// The checksum is read from the entry under keyWithAddress followed by "hashmd5".
			if(!configuration.isExistingFileUpToDateBeforeConnection(persistanceFile, configuration.getFileToDownloadedChecksum(entry), entry)) {
				if(address != null) {
					destination = configuration.getTempDownloadDestinationFile(address);
					
					downloaded = task.downloadFile(address, destination, new FileDownloadListener() {					
						@Override
						public boolean onConnectionOpened(ConfigDownloadTask task, URLConnection connection) {
							return !configuration.isExistingFileUpToDate(connection, configuration.getDownloadDestinationFile(address));
						}
					});
				} else {
					downloaded = false;
				}
			}

			if(downloaded) {
				// The path is stored under "<key>_filepath", so it is persisted together with the
				// entry's other values.
				entry.put(configuration.getDownloadFilePersistanceLabel(), destination.getAbsolutePath());
			} else if(!configuration.onDownloadingError(entry)) {
				return false;
			}
		}
		
		return true;
	}
	
	public void clearPersistedData() {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Synchronized together with fromSharedPreferences on this manager, so a read does not
	 * interleave with the clear-and-write sequence. The list index becomes the stored ID, which
	 * keeps the list order.
	 */
	protected synchronized void saveInSharedPreferences(List data, boolean clearCurrentData) {
		if(clearCurrentData) {
			clearPersistedData();
		}

		SharedPreferences.Editor editor = getSharedPreferences().edit();

		for(int i = 0; i < data.size(); i++) {
			moveTempFilesToDestinationFiles((Map)data.get(i));
			saveInSharedPreferences(editor, i, (Map)data.get(i));
		}

		editor.commit();
	}
	
	/**
	 * When a temp file exists, it replaces the destination file. The path label is then rewritten
	 * to the final file whenever that file exists, which also covers files that were skipped as
	 * already up to date.
	 */
	protected void moveTempFilesToDestinationFiles(Map entry) {
		for(AdditionalDataDownloadConfiguration configuration: (List<AdditionalDataDownloadConfiguration>)additionalDownloadConfigurations) {
			File temp = configuration.getTempDownloadDestinationFile((String)entry.get(configuration.keyWithAddress));
			File destination = configuration.getDownloadDestinationFile((String)entry.get(configuration.keyWithAddress));
			
			if(temp.exists()) {
				destination.delete();
				temp.renameTo(destination);
			}
			
			if(destination.exists()) {
				entry.put(configuration.getDownloadFilePersistanceLabel(), destination.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Example: id 2 and key "url" give the preference key "ID=2_url". Values are cast to String,
	 * which matches what the parser produces.
	 */
	protected void saveInSharedPreferences(SharedPreferences.Editor editor, int id, Map entryData) {
		for(Map.Entry entry: ((Set<Map.Entry>)entryData.entrySet())) {
			editor.putString(ID_PREFIX + id + ID_SEPARATOR + entry.getKey(), (String)entry.getValue());
		}
	}
	
	/**
	 * Each key is split at its first "_" only, so keys that contain underscores survive:
	 * "ID=0_icon_filepath" gives id 0 and key "icon_filepath". Non-string values and keys without
	 * the prefix are ignored. With no stored entries, maxId stays -1 and the result is an empty
	 * list.
	 */
	public synchronized List fromSharedPreferences() {
		Map dataMap = new HashMap();
		
		int maxId = -1;
		for(Iterator i = getSharedPreferences().getAll().entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();

			String[] keyInfoArray = ((String)entry.getKey()).split(ID_SEPARATOR, 2);	
			if(entry.getValue() instanceof String && keyInfoArray.length >= 2 && keyInfoArray[0].startsWith(ID_PREFIX)) {
				int id = Integer.parseInt(keyInfoArray[0].substring(ID_PREFIX.length()));
				Map configMap;
				if(dataMap.containsKey(id)) {
					configMap = (Map)dataMap.get(id);
				} else {
					configMap = new HashMap();
				}
				configMap.put(keyInfoArray[1], entry.getValue().toString());
				dataMap.put(id, configMap);
				maxId = Math.max(maxId, id);
			}
		}

		// Gaps are filled with empty maps so that each list index equals its stored ID. Example:
		// stored ids 0 and 2 give a list of size 3 with an empty map at index 1.
		List data = new ArrayList(maxId + 1);
		for(int i = 0; i <= maxId; i++) {
			data.add(dataMap.containsKey(i) ? (Map)dataMap.get(i) : new HashMap());
		}

		return data;
	}

	public static class AdditionalDataDownloadConfiguration {
		public final String keyWithAddress;
		public final File downloadDirectory;
		public final boolean predownloadCheckEnabled;

		/**
		 * Lowercase, like the parser's keys. For keyWithAddress "image", the checksum is looked up
		 * under "imagehashmd5".
		 */
		public static final String CHECKSUM_SUFFIX = "HashMd5".toLowerCase(Locale.US);
		
		public AdditionalDataDownloadConfiguration(String keyWithAddress, File downloadDirectory, boolean predownloadCheckEnabled) {
			// Lowercased because ConfigDownloadTask lowercases every parsed key, so mixed-case
			// names still match.
			this.keyWithAddress = keyWithAddress.toLowerCase(Locale.US);
			this.downloadDirectory = downloadDirectory;
			this.predownloadCheckEnabled = predownloadCheckEnabled;
		}

		public File getDownloadDestinationFile(String fileAddress) {
			try {
				String[] fileAddressSplitted = fileAddress.split("/");
				String fileName = fileAddressSplitted[fileAddressSplitted.length - 1];
				downloadDirectory.mkdirs();
				return new File(downloadDirectory, fileName);		
			} catch(Throwable e) {
				try {
					return new File(downloadDirectory, UUID.randomUUID().toString() + ".tmp");
				} catch(Throwable e2) {
					return null;
				}
			}
		}

		/**
		 * "b.png" becomes "tmp_b.png" in the same directory, so the later rename stays within one
		 * directory.
		 */
		public File getTempDownloadDestinationFile(String fileAddress) {
			File originalFile = getDownloadDestinationFile(fileAddress);
			if(originalFile == null) {
				return null;
			}
			return new File(originalFile.getParentFile(), "tmp_" + originalFile.getName());
		}
		
		public String getDownloadFilePersistanceLabel() {
			return keyWithAddress + "_filepath";
		}
		
		public String getFileToDownloadedChecksum(Map entry) {
			return (String)entry.get(getFileToDownloadedChecksumLabel());
		}
		
		protected String getFileToDownloadedChecksumLabel() {
			return keyWithAddress + CHECKSUM_SUFFIX;
		}
		
		/**
		 * Returns true only when the check is enabled, a checksum is given, the file exists and
		 * its MD5 matches ignoring case. If hashing fails, currentChecksum stays null,
		 * equalsIgnoreCase returns false, and the file is downloaded.
		 */
		public boolean isExistingFileUpToDateBeforeConnection(File downloadDestination, String checkSum, Map configEntry) {
			if(predownloadCheckEnabled && checkSum != null && downloadDestination != null && downloadDestination.exists()) {
				String currentChecksum = null;
				try {
					currentChecksum = HashHelper.calculateMD5(downloadDestination);
				} catch (IOException e) {
					Log.e("AdditionalDataDownloadConfiguration", "Calculating checksum has failed", e);
				}
				return checkSum.equalsIgnoreCase(currentChecksum);
			}
			return false;
		}

		/**
		 * Compares the local file size with the server's Content-Length. An unknown length (-1)
		 * never equals the size of a file, so such a response is downloaded.
		 */
		public boolean isExistingFileUpToDate(URLConnection connection, File downloadDestination) {
			if(predownloadCheckEnabled) {
				return downloadDestination.length() == connection.getContentLength();
			} else {
				return false;
			}
		}
		
		/**
		 * This method is called when downloading specific additional data has error.
		 * 
		 * @return true if it's acceptable to persist config entry without current additional data, false if configs entry should be omitted
		 */
		public boolean onDownloadingError(Map configEntryData) {
			return false;
		}
		
	}

	/**
	 * Told about a download: obtained entries (on the worker thread, may replace the list),
	 * persisted entries (on the main thread) and failure (on the worker thread).
	 */
	public interface ConfigDataListener {
		List onConfigEntriesObtained(ConfigDataManager manager, List entries);

		void onConfigEntriesPersisted(ConfigDataManager manager, List entries);

		void onConfigDownloadingFailed(ConfigDataManager manager);
	}

	/**
	 * Addresses of lists of config addresses, one per line, and the config addresses to use when
	 * no list can be read.
	 */
	public static class ConfigListsAddresses {
		public final String[] listsAddresses;
		public final String[] defaultConfigAddresses;
		public boolean shuffleListsAddresses = true;
		public boolean shuffleConfigAddresses = true;

		public ConfigListsAddresses(String[] listsAddresses, String[] defaultConfigAddresses) {
			this.listsAddresses = listsAddresses;
			this.defaultConfigAddresses = defaultConfigAddresses;
		}
	}
	
}
