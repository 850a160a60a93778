package com.mobile.bizo.makeababy2;

/**
 * Receives a set of image files.
 */
public abstract interface ImageFilesCallback {
	public abstract void onImageFiles(ResultsFileManager.ImageFiles files);
}
