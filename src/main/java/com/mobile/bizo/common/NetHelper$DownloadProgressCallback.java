package com.mobile.bizo.common;

import android.net.Uri;

import java.io.File;

public interface NetHelper$DownloadProgressCallback {
	/**
	 * totalBytesToDownload may be -1 or Integer.MAX_VALUE when the server sends no length.
	 */
	void onProgress(Uri downloadingUri, File downloadedFile, long downloadedBytes, long totalBytesToDownload);
}
