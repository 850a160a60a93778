package com.mobile.bizo.makeababy2;

/**
 * Gallery item wrapping a detected face.
 * 
 */
final class FaceItem {

	/**
	 * Final, so an item always refers to the face it was built with.
	 */
	public final IFaceDetector.Face face;
	
	/**
	 * Creates a new FaceItem containing the provided face.
	 */
	public FaceItem(IFaceDetector.Face face) {
		this.face = face;
	}
}
