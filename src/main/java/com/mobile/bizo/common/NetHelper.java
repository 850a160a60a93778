/*
 * Small static network helpers for an Android app: a one-line HTTP fetch, a connectivity check,
 * opening an address in whatever activity handles it, choosing between an installed app's address
 * and a web address, and a file download. The download overloads all funnel into the five-argument
 * download method. That method reports progress and polls a cancel listener for each buffered
 * chunk, and on any failure deletes the partial file before rethrowing. The helpers keep no state
 * of their own.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class NetHelper {

	/**
	 * Uses a 5000 ms limit, applied separately to connecting and to each read.
	 */
	public static String connectForAnswer(String url) throws IOException {
		return connectForAnswer(url, 5000);
	}

	/**
	 * Returns only the first line of the response body, without its line terminator, or null when
	 * the body is empty; later lines are never read.
	 */
	public static String connectForAnswer(String url, int timeout) throws IOException {
		BufferedReader in = null;
		try {
			URL urlNetwork = new URL(url);
			URLConnection connection = urlNetwork.openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = in.readLine();
			return line;
		} finally {
			try {
				in.close();
			} catch (Throwable t) {
			}
		}
	}

	public static boolean isOnline(Context context) {
		return isOnline(context, false);
	}

	/**
	 * With waitForActivation false, a network that is still connecting counts as online; with
	 * true, only a fully connected active network does. No active network gives false in both
	 * cases.
	 */
	public static boolean isOnline(Context context, boolean waitForActivation) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && (waitForActivation ? networkInfo.isConnected() : networkInfo.isConnectedOrConnecting());
	}

	public static boolean showPage(Context context, String address) {
		Uri uri = Uri.parse(address);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager packageManager = context.getPackageManager();
		// Checking for a matching activity first means an address that no installed app can open
		// returns false instead of throwing ActivityNotFoundException.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		if (list.size() > 0) {
			try {
				context.startActivity(intent);
				return true;
			} catch (SecurityException e) {
				Log.e("NetHelper", "showPage exception", e);
				return false;
			}
		}
		return false;
	}

	/**
	 * getPackageInfo throws when the package is absent, and any exception here selects the web
	 * address; both results end with the same pageId.
	 */
	public static String getOpenFacebookAddress(Context context, String pageId) {
		try {
			PackageManager manager = context.getPackageManager();
			manager.getPackageInfo("com.facebook.katana", 0);

			return "fb://page/" + pageId;
		} catch (Exception e) {
			return "https://www.facebook.com/" + pageId;
		}
	}

	/**
	 * Both results are web addresses; when the package is installed, the _u path segment is put
	 * before the username.
	 */
	public static String getOpenInstagramProfileAddress(Context context, String username) {
		try {
			PackageManager manager = context.getPackageManager();
			manager.getPackageInfo("com.instagram.android", 0);

			return "https://instagram.com/_u/" + username;
		} catch (Exception e) {
			return "https://instagram.com/" + username;
		}
	}

	/**
	 * These overloads pass null for the cancel listener and the progress callback, so neither is
	 * consulted.
	 */
	public static File download(Context context, Uri downloadUri, File file) throws IOException {
		return download(context, downloadUri, file, null);
	}

	public static File download(Context context, Uri downloadUri, File file, DownloadCancelListener cancelListener) throws IOException {
		return download(context, downloadUri, file, cancelListener, null);
	}

	/**
	 * If file is a directory, the result is named after the last path segment of downloadUri
	 * inside it; otherwise file itself is overwritten. Returns the written file; on failure the
	 * file is deleted and the same Throwable is rethrown.
	 */
	public static File download(Context context, Uri downloadUri, File file, DownloadCancelListener cancelListener,
			DownloadProgressCallback progressCallback) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		final File f;
		if (file.isDirectory()) {
			String fileName = downloadUri.getLastPathSegment();
			f = new File(file, fileName);
		} else {
			f = file;
		}
		try {
			URL url = new URL(downloadUri.toString());
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.connect();

			long size;
			size = connection.getContentLength();

			// getContentLength returns an int, or -1 when the length is unknown. From API 24 the
			// long value replaces it as is, so an unknown length stays -1 there; on older versions
			// -1 becomes Integer.MAX_VALUE.
			if (Build.VERSION.SDK_INT >= 24) {
				size = connection.getContentLengthLong();
			} else if (size == -1) {
				size = Integer.MAX_VALUE;
			}

			in = new BufferedInputStream(url.openStream());
			// The body is read through url.openStream(), a second request separate from the
			// connection above, which here only supplies the length.
			out = new FileOutputStream(f);

			int count;
			byte data[] = new byte[10240];
			long totalCount = 0;
			while ((count = in.read(data)) != -1) {
				if (progressCallback != null) {
					// Called before totalCount grows, so each call gives the bytes written before
					// this chunk. With full 10240-byte reads of a 25000-byte body the calls see 0,
					// 10240 and 20480, and the call after the loop sees 25000.
					progressCallback.onProgress(downloadUri, f, totalCount, size);
				}
				totalCount += count;
				out.write(data, 0, count);

				// Checked after the chunk is written, with the byte count clamped to
				// Integer.MAX_VALUE for the int parameter. Returning true throws, which sends
				// control to the cleanup below.
				if (cancelListener != null && cancelListener.cancel(downloadUri, f, (int) Math.min(Integer.MAX_VALUE, totalCount))) {
					throw new IOException("Downloading cancelled");
				}
			}

			if (progressCallback != null) {
				progressCallback.onProgress(downloadUri, f, totalCount, size);
			}

			out.flush();
		} catch (Throwable t) {
			try {
				in.close();
			} catch (Throwable closeError) {
			}
			try {
				out.close();
			} catch (Throwable closeError) {
			}

			// Remove the partially downloaded file
			f.delete();
			// Rethrows the same Throwable, cancellation included, after the streams are closed and
			// the partial file is removed.
			throw t;
		}
		// The success path closes both streams only after the flush above, ignoring any close
		// errors.
		try {
			in.close();
		} catch (Throwable t) {
		}
		try {
			out.close();
		} catch (Throwable t) {
		}
		return f;
	}

	/**
	 * Polled after every written chunk; returning true aborts the download with an IOException and
	 * removes the file.
	 */
	public interface DownloadCancelListener {
		boolean cancel(Uri downloadingUri, File downloadedFile, int downloadedBytes);
	}

	/**
	 * totalBytesToDownload is the size computed before the loop, so it may be Integer.MAX_VALUE,
	 * or -1 on API 24 and later, when the length is unknown.
	 */
	public interface DownloadProgressCallback {
		void onProgress(Uri downloadingUri, File downloadedFile, long downloadedBytes, long totalBytesToDownload);
	}
}
