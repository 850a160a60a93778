package com.mobile.bizo.makeababy2;

/**
 * Creates a new face detector for each call.
 */
public abstract interface DetectorFactory {
	public abstract IFaceDetector createDetector();
}
