/*
 * An AsyncTask that fetches a config text from the first address that answers, parses it into a
 * list of ordered key-value maps, and reports through a ConfigDownloadListener. It also offers
 * downloadFile, which ConfigDataManager calls on the worker thread to fetch extra files. Addresses
 * come either directly or from ConfigListsAddresses: a list file is downloaded and its lines
 * become config addresses, with the defaults used when no list yields any. The config format is
 * sections separated by blank lines, each made of "key=value" lines. onFinished runs on the main
 * thread via onPostExecute; the other callbacks run on the worker thread.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.os.AsyncTask;

import com.mobile.bizo.common.ConfigDataManager.ConfigListsAddresses;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConfigDownloadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * A leading byte order mark would otherwise become part of the first key or address.
	 */
	private static final String UTF8_BOM = "\uFEFF";
	private String[] configAdresses;
	private ConfigListsAddresses configListsAddresses;
	
	private Context context;
	private ConfigDownloadListener listener;

	public ConfigDownloadTask(Context context, String[] configAdresses, ConfigDownloadListener listener) {
		this(context, listener);
		this.configAdresses = configAdresses;
	}
	
	public ConfigDownloadTask(Context context, ConfigListsAddresses listsAddresses, ConfigDownloadListener listener) {
		this(context, listener);
		configListsAddresses = listsAddresses;
	}
	
	/**
	 * A null listener is rejected here, so the later listener calls need no null checks.
	 */
	private ConfigDownloadTask(Context context, ConfigDownloadListener listener) {
		this.context = context;
		this.listener = listener;
		if(listener == null) {
			throw new IllegalArgumentException("ConfigDownloadListener cannot be null");
		}
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		String confStr = null;
		String[] configAdresses = obtainConfigAddresses();
		for(String config: configAdresses) {
			confStr = downloadConfigAsString(config);
			if(confStr != null) {
				break;
			}
		}
		
		if(confStr != null) {
			if(!listener.onConfigDownloaded(this, confStr)) {
				List configData = parseConfigString(confStr);
				listener.onEntriesDownloaded(this, configData);
			}
		} else {
			listener.onConfigDownloadingFailed(this);
		}

		return null;
	}
	
	/**
	 * The list addresses are tried in their (optionally shuffled) order, and the first list whose
	 * body has at least one line supplies the config addresses.
	 */
	private String[] obtainConfigAddresses() {
		if(configListsAddresses != null) {
			List listsAddres = new ArrayList(Arrays.asList(configListsAddresses.listsAddresses));
			if(configListsAddresses.shuffleListsAddresses) {
				Collections.shuffle(listsAddres);
			}
			String[] confArray = null;
			for(String cAddress: (List<String>)listsAddres) {
				String content = removeUTF8Bom(downloadConfigAsString(cAddress));
				// Trailing empty strings are dropped by split: "u1\nu2\n" gives two addresses,
				// while a body of only "\n" gives none, so the next list is tried.
				String[] resultConfArray = content != null && !content.isEmpty() ? content.split("\n") : new String[0];
				if(resultConfArray.length > 0) {
					confArray = resultConfArray;
					break;
				}
			}
			
			if(confArray == null) {
				confArray = configListsAddresses.defaultConfigAddresses;
			}
			// With no lines and no defaults the array is empty, and doInBackground then reports
			// failure.
			if(confArray == null) {
				confArray = new String[0];
			}
			List confList = new ArrayList(Arrays.asList(confArray));
			if(configListsAddresses.shuffleConfigAddresses) {
				Collections.shuffle(confList);
			}
			confArray = (String[])confList.toArray(new String[confList.size()]);
			return confArray;
		} else {
			return configAdresses;
		}
	}

	/**
	 * Uses 5-second connect and read timeouts. readLine drops "\r", and each line gets '\n' back,
	 * so CRLF text becomes LF text. Any exception returns null, and closing a null reader in
	 * finally is swallowed.
	 */
	private String downloadConfigAsString(String configAddress) {
		BufferedReader in = null;
		try {
			URLConnection con = new URL(configAddress).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.connect();
			in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String buff;
			StringBuilder response = new StringBuilder();
			while((buff = in.readLine()) != null) {
				response.append(buff + '\n');
			}
			
			return response.toString();
		} catch (Exception e) {
			Log.e("getConfigAsString", "error", e);
			return null;
		} finally {
			try {
				in.close();
			} catch (Throwable e) {
			}
		}
	}
	
	protected List parseConfigString(String confStr) {
		List dataList = new ArrayList();
		try {
			// The regex matches blank or whitespace-only lines, so "a=1\nb=2\n\nc=3" gives two
			// sections. Any exception stops parsing and returns the entries gathered so far.
			String[] sections = removeUTF8Bom(confStr).split("(?m)^\\s*$");
			for(String section: sections) {
				if(section.isEmpty()) {
					continue;
				}
				
				Map entryMap = parseEntry(section);
				dataList.add(entryMap);
			}
		} catch (Exception e) {
			Log.d("parseConfigString", "general error: " + e);
		}
		
		return dataList;
	}
	
	private Map parseEntry(String entry) {
		String[] lines = entry.split("[\r\n]+");

		Map entryMap = new LinkedHashMap();
		for(String line: lines) {
			if(line.isEmpty()) {
				continue;
			}

			try {
				String[] valsSplit = line.split("=", 2);
				entryMap.put(valsSplit[0].trim().toLowerCase(Locale.US), valsSplit[1].trim());
			} catch (Throwable e) {
				Log.d("parseConfigString", "cannot parse line: " + line, e);
			}
		}
		
		return entryMap;
	}

	private String removeUTF8Bom(String confStr) {
		return (confStr != null && confStr.startsWith(UTF8_BOM)) ? confStr.substring(1) : confStr;
	}

	/**
	 * Copies the body into destination in 10 KB chunks. On any exception, any partly written
	 * destination file is deleted and false is returned.
	 */
	public boolean downloadFile(String fileAddress, File destination, FileDownloadListener downloadListener) {
		InputStream input = null;
		OutputStream output = null;
		boolean downloaded = false;
		try {
			URL url = new URL(fileAddress);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			
			if(downloadListener != null && !downloadListener.onConnectionOpened(this, conn)) {
				// True here means that no download was needed, and destination is left untouched.
				return true;
			}
			
			input = new BufferedInputStream(conn.getInputStream());
			output = new FileOutputStream(destination);
			byte data[] = new byte[1024 * 10];
			int len;
			while((len = input.read(data)) != -1) {
				output.write(data, 0, len);
			}
			output.flush();
			output.close();
			input.close();
			downloaded = true;
		} catch (Exception e) {
			Log.e("ConfigDownloadTask", "downloadFile exception " + e.toString());
		} finally {
			try {
				input.close();
			} catch(Throwable e) {				
			}
			try {
				output.close();
			} catch(Throwable e) {
			}
		}
		
		if(!downloaded && destination != null) {
			destination.delete();
		}
		return downloaded;
	}

	/**
	 * Runs on the main thread after doInBackground, on both success and failure.
	 */
	protected void onPostExecute(Void nullValue) {
		super.onPostExecute(nullValue);
		
		if(listener != null) {
			listener.onFinished(this);
		}
	}

	public interface ConfigDownloadListener {
		void onEntriesDownloaded(ConfigDownloadTask task, List entries);

		void onConfigDownloadingFailed(ConfigDownloadTask task);

		/**
		 * Returns true when it consumed the text, which then is not parsed.
		 */
		boolean onConfigDownloaded(ConfigDownloadTask task, String content);

		void onFinished(ConfigDownloadTask task);
	}

	public interface FileDownloadListener {
		/**
		 * Returns false when the file need not be fetched.
		 */
		boolean onConnectionOpened(ConfigDownloadTask task, URLConnection connection);
	}
}
