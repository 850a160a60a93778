package com.mobile.bizo.makeababy2;

import android.graphics.Bitmap;

// interface for actual face detector
public interface IFaceDetector {

	/*
	 * Face detection engine converts bitmap image into array of detected faces.
	 */
	public IFaceDetector$Face[] detectFaces(Bitmap imgNotRotated);

}
