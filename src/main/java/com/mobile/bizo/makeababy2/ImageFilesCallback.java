/*
 * Callback that receives one set of result image files.
 */
package com.mobile.bizo.makeababy2;

public interface ImageFilesCallback {
	void onImageFiles(ResultsFileManager.ImageFiles files);
}
