package com.mobile.bizo.common;

import android.net.Uri;

import java.io.File;

public interface NetHelper$DownloadCancelListener {
	/**
	 * Return true to abort; the download then throws IOException and deletes the partial file.
	 */
	boolean cancel(Uri downloadingUri, File downloadedFile, int downloadedBytes);
}
